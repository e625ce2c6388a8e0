/*
 * Counts down the wait for a new verification code on the binding screen's verification view,
 * which stays unclickable until time runs out; VerifyCallback cancels it when sending fails.
 */
package com.alnotec.view.loginandregist;

import android.os.CountDownTimer;

class VerifyCountDownTimer extends CountDownTimer {
    final BindingPhoneActivity activity;

    VerifyCountDownTimer(BindingPhoneActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.verificationView.setText(" 重新验证 ");
        activity.verificationView.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.verificationView.setClickable(false);
        // Integer division floors the seconds: 59 500 ms left shows 已发送（59）.
        activity.verificationView.setText("已发送（" + millisUntilFinished / 1000 + "）");
    }
}
