/*
 * On a worker thread, asks the server for the statistics of the member in activity.userId, stores
 * the parsed reply on the activity and reports the outcome through sendHandlerMessage.
 */
package com.alnotec.view.datingfitness;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * 约健次数 from the coach's order statistics. The reply is kept in extraJson; sends 86 on rspCode
 * "0000", 87 otherwise.
 */
class OrderTimesLoader extends Thread {
	final PersonalProfileActivity activity;

	OrderTimesLoader(PersonalProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			JSONObject params = new JSONObject();
			params.put("memberId", activity.userId);
			// The reply is stored before any message is sent, so whoever handles 86 can read it
			// from extraJson.
			activity.extraJson = new ServerRequester().postRequest(activity, "/inter/coach/statics_getStatistics.action", AppConfig.serverUrl, params, new JSONObject(), "SYSAREA0003", AppConfig.UserSession.getToken());
			if (activity.extraJson.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
				activity.sendHandlerMessage(86);
			} else {
				activity.sendHandlerMessage(87);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception ends as 87, including a reply without rspHeader or rspCode; if the
			// request itself threw, extraJson keeps its earlier value.
			activity.sendHandlerMessage(87);
		}
	}
}
