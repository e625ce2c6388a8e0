/*
 * On a worker thread, requests the reservation list of the member in activity.userId with an empty
 * data object, stores the parsed reply on the activity and reports success or failure to it.
 */
package com.alnotec.view.datingfitness;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * 教练排期 (price, service places, reserve type).
 * The reply is kept in scheduleJson; sends 84 on rspCode "0000", 85 otherwise.
 */
class ScheduleLoader extends Thread {
	final PersonalProfileActivity activity;

	ScheduleLoader(PersonalProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			JSONObject params = new JSONObject();
			params.put("memberId", activity.userId);
			activity.scheduleJson = new ServerRequester().postRequest(activity, "/inter/coach/coachReserve_queryCoachReserveList.action", AppConfig.serverUrl, params, new JSONObject(), "COACH0001", AppConfig.UserSession.getToken());
			// Only rspCode "0000" counts as success; a missing rspHeader or rspCode throws
			// JSONException and is reported as 85 from the catch below.
			if (activity.scheduleJson.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
				activity.sendHandlerMessage(84);
			} else {
				activity.sendHandlerMessage(85);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.sendHandlerMessage(85);
		}
	}
}
