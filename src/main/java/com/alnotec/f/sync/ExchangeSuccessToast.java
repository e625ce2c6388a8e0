/*
 * Runs on the UI thread after a successful exchange request. It shows a success toast and makes
 * the passed view unclickable, so the request cannot be sent again from that view.
 */
package com.alnotec.f.sync;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

class ExchangeSuccessToast implements Runnable {
	final ExchangeApplyTask owner;

	private final Activity activity;
	
	private final View view;

	ExchangeSuccessToast(ExchangeApplyTask exchangeApplyTask,
			Activity activity, View view) {
		super();
		this.owner = exchangeApplyTask;
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		Toast.makeText(activity, "申请成功！", Toast.LENGTH_SHORT).show();
		view.setClickable(false);
	}
}
