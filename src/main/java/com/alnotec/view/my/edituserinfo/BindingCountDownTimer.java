package com.alnotec.view.my.edituserinfo;

import android.os.CountDownTimer;

/**
 * 60 s before a new code may be requested; the button stays unclickable until onFinish.
 */
class BindingCountDownTimer extends CountDownTimer {
	final BindingPhoneActivity activity;

	BindingCountDownTimer(BindingPhoneActivity bindingPhoneActivity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = bindingPhoneActivity;
	}

	// 结束后重设
	@Override
	public void onFinish() {
		activity.verificationButton.setText(" 重新验证 ");
		activity.verificationButton.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.verificationButton.setClickable(false);
		activity.verificationButton.setText(millisUntilFinished / 1000 + "秒");
	}
}
