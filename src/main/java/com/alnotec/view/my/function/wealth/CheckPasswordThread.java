/*
 * Asks the server, on a background thread, whether the member already has a withdrawal password,
 * and stores the answer in GetMoneyActivity.hasWithdrawPassword. The raw response is kept in
 * activity.resultJson.
 */
package com.alnotec.view.my.function.wealth;

import android.telephony.TelephonyManager;
import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class CheckPasswordThread extends Thread {
	final GetMoneyActivity activity;

	CheckPasswordThread(GetMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			final TelephonyManager manager = (TelephonyManager) activity.getSystemService(GetMoneyActivity.TELEPHONY_SERVICE);
			final String deviceId = manager.getDeviceId();
			final ServerRequester requester = new ServerRequester();
			final JSONObject requestBody = new JSONObject();
			requestBody.put("memberId", AppConfig.UserSession.getMemberId());

			final JSONObject queryHeader = new JSONObject();

			activity.resultJson = requester.postRequest(activity, "/inter/wallet_testHasPassword.action",
					deviceId, requestBody, queryHeader, "COACH0022",
					AppConfig.UserSession.getToken());

			// Only response code "0000" updates the flag, and any other code leaves
			// hasWithdrawPassword unchanged. The flag becomes true only when data.entity is
			// exactly the string "true".
			if (activity.resultJson != null
					&& activity.resultJson.getJSONObject("rspHeader")
							.getString("rspCode").equals("0000")) {
				Log.i("JsonPasswordResult",
						"JsonPasswordResult" + activity.resultJson.toString());
				final String existed = activity.resultJson.getJSONObject("data")
						.getString("entity");
				if ("true".equals(existed)) {
					activity.hasWithdrawPassword = true;
				} else {
					activity.hasWithdrawPassword = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a missing response key, hands off to
			// CheckPasswordFailRunnable on the UI thread, which reports from activity.accountJson.
			activity.runOnUiThread(new CheckPasswordFailRunnable(this));
		}
	}
}
