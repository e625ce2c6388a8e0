/*
 * Handler bound to a PayOverActivity whose handleMessage only defers to the base Handler, so
 * messages cause no action here.
 */
package com.alnotec.view.general.shop;

import android.os.Handler;
import android.os.Message;

class PayOverHandler extends Handler {
	final PayOverActivity activity;

	PayOverHandler(PayOverActivity payOverActivity) {
		activity = payOverActivity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
