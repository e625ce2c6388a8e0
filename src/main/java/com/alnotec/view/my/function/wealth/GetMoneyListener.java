package com.alnotec.view.my.function.wealth;

import com.alnotec.widget.PayPasswordView;

/**
 * Pay-password callback that holds its GetMoneyActivity.
 */
class GetMoneyListener implements PayPasswordView.PayCallback {
	final GetMoneyActivity activity;

	GetMoneyListener(GetMoneyActivity activity) {
		this.activity = activity;
	}

	/** The six digits are in: the withdrawal request (WithdrawThread). */
	@Override
	public void onInputFinish(CharSequence result) {
		new WithdrawThread(activity, result.toString()).start();
	}

}
