/*
 * Sends an exchange request from the logged-in member (applyer) to the profiled user (exchanger)
 * on a background thread. The server's JSON reply is stored in the activity's scheduleJson field
 * and then checked. The outcome is handed back through runOnUiThread. ApplySuccessRunnable and
 * ErrorDialogRunnable both receive this thread so they can reach the activity.
 */
package com.alnotec.view.datingfitness;

import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class ExchangeThread extends Thread {
	final UserProfileActivity activity;

	ExchangeThread(final UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		JSONObject params;
		JSONObject result;
		try {
			params = new JSONObject();
			params.put("applyer", AppConfig.UserSession.getMemberId());
			params.put("exchanger", activity.userId);

			JSONObject dataJson = new JSONObject();
			// The reply is written to the shared activity field from this background thread before
			// any UI runnable is posted. A null reply makes the log call throw, which ends in the
			// catch.
			activity.scheduleJson = new ServerRequester().postRequest(
					activity, "/inter/member_applyExchange.action",
					AppConfig.serverUrl, params, dataJson, "MEMBER0037",
					AppConfig.UserSession.getToken());
			Log.i("JsonExchangeActionResult", activity.scheduleJson.toString());
			result = activity.scheduleJson;

			// Success needs rspCode "0000" and data.entity exactly "sccess"; "0000" with any other
			// entity shows nothing. Other rspCodes and request failures open the error dialog.
			if (result.getJSONObject("rspHeader").getString("rspCode")
					.equals("0000")) {
				if (activity.scheduleJson.getJSONObject("data")
						.getString("entity").equals("sccess")) {
					activity.runOnUiThread(new ApplySuccessRunnable(this));
				}
			} else {
				activity.runOnUiThread(new ErrorDialogRunnable(this));
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Missing keys and parse errors show the same dialog as a non-"0000" code.
			activity.runOnUiThread(new ErrorDialogRunnable(this));
		}

	}
}
