/*
 * Passes the payment status broadcast to OderPayActivity: a "statue" extra of "0" calls
 * onPaySuccess, and any other value calls onPayFailed.
 */
package com.alnotec.view.general.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 返回支付状态广播
 */
class PayResultReceiver extends BroadcastReceiver {
	final OderPayActivity activity;

	PayResultReceiver(OderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent data) {
		// The extra must be present, since equals is called on it directly.
		if (data.getStringExtra("statue").equals("0")) {
			activity.onPaySuccess();
		} else {
			activity.onPayFailed();
		}
	}
}
