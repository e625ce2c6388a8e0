/*
 * Queries the member's collection account through IncomeAccountActivity.accountHelper on a
 * background thread and stores the response in queryResultJson. It reports through postMessage: 17
 * when the response code is "0000" and 18 otherwise.
 */
package com.alnotec.view.my.function.wealth;

import android.telephony.TelephonyManager;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class QueryIncomeAccountThread extends Thread {
	final IncomeAccountActivity activity;

	QueryIncomeAccountThread(IncomeAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();

		try {
			final TelephonyManager manager = (TelephonyManager) activity
					.getSystemService(IncomeAccountActivity.TELEPHONY_SERVICE);
			final String deviceId = manager.getDeviceId();
			final JSONObject requestBody = new JSONObject();
			requestBody.put("memberId", AppConfig.UserSession.getMemberId());

			final JSONObject queryHeader = new JSONObject();

			activity.queryResultJson = activity.accountHelper
					.postRequest(activity,
							"/inter/coach/coachTreasure_queryCoachCollection.action",
							deviceId, requestBody, queryHeader, "COACH0022",
							AppConfig.UserSession.getToken());
			if (activity.queryResultJson.getJSONObject("rspHeader")
					.getString("rspCode").equals("0000")) {
				activity.postMessage(17);
			} else {
				activity.postMessage(18);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions, including a null response that fails at the code check, also post 18, so
			// the activity gets the same failure code in both cases.
			activity.postMessage(18);
		}
	}
}
