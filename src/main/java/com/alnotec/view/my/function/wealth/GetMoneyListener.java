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

	/** The six digits are in: the withdrawal's result screen, with the account holder and the amount. */
	@Override
	public void onInputFinish(CharSequence result) {
		activity.startActivity(new android.content.Intent(activity, GetMoneyConfirmActivity.class)
				.putExtra("name", activity.ownerView.getText().toString())
				.putExtra("money", activity.amountInput.getText().toString()));
	}

}
