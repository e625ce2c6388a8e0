/*
 * Background thread that posts activity.userId, the member whose profile is shown, to the
 * course-details action and reports through sendHandlerMessage; MessageHandler case 82 then reads
 * the service areas and detail text from coachJson.
 */
package com.alnotec.view.datingfitness;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * 教练服务信息 (service areas and detail).
 * The reply is kept in coachJson; sends 82 on rspCode "0000", 83 otherwise.
 */
class CoachDetailLoader extends Thread {
	final PersonalProfileActivity activity;

	CoachDetailLoader(PersonalProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			JSONObject params = new JSONObject();
			params.put("memberId", activity.userId);
			activity.coachJson = new ServerRequester().postRequest(activity, "/inter/member_getMember_courseDetails.action", AppConfig.serverUrl, params, new JSONObject(), "TWITTER0005", AppConfig.UserSession.getToken());
			if (activity.coachJson.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
				activity.sendHandlerMessage(82);
			} else {
				activity.sendHandlerMessage(83);
			}
		} catch (Exception e) {
			// A network or parse error, including a reply without rspHeader, also reports 83;
			// coachJson may then be null, and the handler shows a fixed toast instead of the
			// server message.
			e.printStackTrace();
			activity.sendHandlerMessage(83);
		}
	}
}
