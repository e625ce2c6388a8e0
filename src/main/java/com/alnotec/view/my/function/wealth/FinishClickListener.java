/*
 * Click listener that closes GetMoneyConfirmActivity by calling finish on it.
 */
package com.alnotec.view.my.function.wealth;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final GetMoneyConfirmActivity activity;

	FinishClickListener(GetMoneyConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
