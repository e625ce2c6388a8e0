/*
 * Requests the member's statistics on a background thread and keeps the JSON reply in
 * activity.result. It calls activity.sendHandlerMessage with 179 when rspCode is "0000" and with
 * 180 otherwise. Any exception also yields 180, whether it comes from the request, the log line or
 * the header parsing.
 */
package com.alnotec.view.my.function;

import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class StatisticsThread extends Thread {
	final MyDatingActivity activity;
	StatisticsThread(MyDatingActivity activity) {
		this.activity=activity;
	}
	@Override
	public void run() {
		super.run();
		try {
			ServerRequester requestHelper = new ServerRequester();
			JSONObject packageData = new JSONObject();
			packageData.put("memberId", AppConfig.UserSession.getMemberId());
			JSONObject headerData = new JSONObject();
			activity.result = requestHelper.postRequest(activity,
					"/inter/coach/statics_getStatistics.action",
					AppConfig.serverUrl, packageData, headerData,
					"SYSAREA0003",
					AppConfig.UserSession.getToken());
			// The whole reply is logged before the header check, so a null result already throws
			// here and is reported as 180.
			Log.i("JsonDateCountResult", activity.result.toString());
			JSONObject responseHeader = activity.result.getJSONObject("rspHeader");

			if (responseHeader == null) {
				activity.sendHandlerMessage(180);
			} else if (responseHeader.getString("rspCode").equals("0000")) {
				activity.sendHandlerMessage(179);
			} else {
				activity.sendHandlerMessage(180);
			}
		} catch (Exception ex) {
			activity.sendHandlerMessage(180);
			ex.printStackTrace();
		}
	}
}
