/*
 * Shows the rspCode of a failed exchange reply as a short toast. When the reply lacks rspHeader or
 * rspCode, it shows a fixed failure text instead.
 */
package com.alnotec.f.sync;

import android.app.Activity;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class ExchangeFailToast implements Runnable {
	final ExchangeApplyTask owner;

	private final Activity activity;

	private final JSONObject response;

	ExchangeFailToast(ExchangeApplyTask exchangeApplyTask,
			Activity activity, JSONObject response) {
		super();
		owner = exchangeApplyTask;
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void run() {
		String error_msg = null;
		try {
			// The toast text is the raw response code itself, not a readable message.
			error_msg = response.getJSONObject("rspHeader").getString(
					"rspCode");
			Toast.makeText(activity, error_msg, Toast.LENGTH_SHORT)
					.show();
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity, "申请失败！", Toast.LENGTH_SHORT).show();
		}
	}
}
