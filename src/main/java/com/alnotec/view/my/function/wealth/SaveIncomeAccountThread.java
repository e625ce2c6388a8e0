/*
 * Sends the collection account entered in IncomeAccountActivity to the server on a background
 * thread and stores the reply in saveResultJson. It then posts 137 when the response code is
 * "0000" and 138 otherwise.
 */
package com.alnotec.view.my.function.wealth;

import android.telephony.TelephonyManager;
import android.util.Log;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class SaveIncomeAccountThread extends Thread {
	final IncomeAccountActivity activity;

	SaveIncomeAccountThread(IncomeAccountActivity activity) {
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
			// The holder name, account number, bank and city are read from the activity's views
			// when the thread runs, so they must be filled in before the thread starts.
			requestBody.put("accountUserName", activity.ownerView.getText()
					.toString());
			requestBody.put("accountId", activity.numView.getText().toString());
			requestBody.put("bankName", activity.bankView.getText().toString());
			requestBody.put("bankArea", activity.cityView.getText().toString());
			// password and validCode are always sent as empty strings.
			requestBody.put("password", "");
			requestBody.put("validCode", "");

			final JSONObject queryHeader = new JSONObject();

			activity.saveResultJson = activity.accountHelper.postRequest(
					activity, "/inter/coach/coachTreasure_saveCoachCollection.action",
					deviceId, requestBody, queryHeader, "COACH0023",
					AppConfig.UserSession.getToken());
			Log.i("JsonIncomeAccountResult",
					activity.saveResultJson.toString());
			if (activity.saveResultJson.getJSONObject("rspHeader")
					.getString("rspCode").equals("0000")) {
				activity.postMessage(137);
			} else {
				activity.postMessage(138);
			}

		} catch (Exception e) {
			// Any exception, such as a null reply failing at the log call, also posts 138.
			activity.postMessage(138);
			e.printStackTrace();
		}
	}
}
