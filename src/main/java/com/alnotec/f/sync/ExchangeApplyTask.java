/*
 * Sends an exchange request between two members with request code MEMBER0037 and shows the outcome
 * on the UI thread. The task builds its own ServerRequester rather than using one from the owner.
 * UI work goes to ExchangeSuccessToast or ExchangeFailToast through runOnUiThread, because toasts
 * and view changes belong on the main thread.
 */
package com.alnotec.f.sync;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import org.json.JSONObject;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

class ExchangeApplyTask extends Thread {
	final ExchangeApplier owner;

	private final String applyer;

	private final String exchanger;

	private final Activity activity;
	
	private final View view;

	ExchangeApplyTask(ExchangeApplier exchangeApplier, String applyer,
			String exchanger, Activity activity, View view) {
		super();
		this.owner = exchangeApplier;
		this.applyer = applyer;
		this.exchanger = exchanger;
		this.activity = activity;
		this.view = view;
	}

	public void run() {
		super.run();
		try {
			JSONObject mobileParams = new JSONObject();
			mobileParams.put("applyer", applyer);
			mobileParams.put("exchanger", exchanger);
			JSONObject sysHeader = new JSONObject();
			ServerRequester requester = new ServerRequester();
			JSONObject result = requester
					.postRequest(activity,
							"/inter/member_applyExchange.action",
							AppConfig.serverUrl, mobileParams,
							sysHeader, "MEMBER0037",
							AppConfig.UserSession.getToken());
			Log.i("JsonExchangeActionResult", result.toString());
			String rspCode = result.getJSONObject("rspHeader").getString(
					"rspCode");
			if (rspCode.equals("0000")) {
				// 申请成功时提示并禁用按钮
				String entity = result.getJSONObject("data").getString("entity");
				// Success needs both rspCode 0000 and data.entity equal to the literal sccess; a
				// 0000 reply with any other entity shows nothing.
				if (entity.equals("sccess")) {
					activity.runOnUiThread(new ExchangeSuccessToast(
							this, activity,view));
				}
			} else {
				activity.runOnUiThread(new ExchangeFailToast(this,
						activity, result));

			}
		} catch (Exception e) {
			// Anything that throws here, including a reply without rspHeader, only prints a stack
			// trace and shows no toast.
			e.printStackTrace();
		}
	}
}
