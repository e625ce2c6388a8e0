/*
 * Loads the member's collection account on a background thread into GetMoneyActivity.accountJson.
 * It then runs one of three runnables on the UI thread: ShowAccountInfoRunnable on code "0000",
 * QueryFailedRunnable on any other code, and QueryExceptionRunnable when anything throws.
 */
package com.alnotec.view.my.function.wealth;

import android.telephony.TelephonyManager;
import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class QueryCollectionThread extends Thread {
	final GetMoneyActivity activity;

	QueryCollectionThread(GetMoneyActivity activity) {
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

			activity.accountJson = requester.postRequest(activity,
					"/inter/coach/coachTreasure_queryCoachCollection.action", deviceId, requestBody,
					queryHeader, "COACH0022",
					AppConfig.UserSession.getToken());
			// A null response makes this call throw, so that case goes to QueryExceptionRunnable.
			// That runnable then shows nothing, because accountJson is null.
			Log.i("JsonOriginaltResult", activity.accountJson.toString());
			if (activity.accountJson.getJSONObject("rspHeader")
					.getString("rspCode").equals("0000")) {
				activity.runOnUiThread(new ShowAccountInfoRunnable(this));
			} else {
				activity.runOnUiThread(new QueryFailedRunnable(this));
			}

		} catch (Exception e) {
			e.printStackTrace();
			activity.runOnUiThread(new QueryExceptionRunnable(this));
		}
	}
}
