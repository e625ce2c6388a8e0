/*
 * Handler for IncomeAccountActivity whose handleMessage is empty, so every message it receives is
 * dropped.
 */
package com.alnotec.view.my.function.wealth;

import android.os.Handler;
import android.os.Message;

class IncomeAccountHandler extends Handler {
	final IncomeAccountActivity activity;

	IncomeAccountHandler(IncomeAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

	}

}
