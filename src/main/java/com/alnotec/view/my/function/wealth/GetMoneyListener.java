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

	@Override
	public void onInputFinish(CharSequence result) {
	}

}
