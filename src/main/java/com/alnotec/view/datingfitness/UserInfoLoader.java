/*
 * On a worker thread, requests the base details of the member in activity.userId, also sending the
 * logged-in member's id. It stores the reply on the activity and reports the result.
 */
package com.alnotec.view.datingfitness;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * 用户个人资料.
 * The reply is kept in profileJson; sends 80 on rspCode "0000", 81 otherwise.
 */
class UserInfoLoader extends Thread {
	final PersonalProfileActivity activity;

	UserInfoLoader(PersonalProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			JSONObject params = new JSONObject();
			params.put("memberId", activity.userId);
			// This value comes from the session, not from the activity, so it names the member who
			// is logged in rather than the one being shown.
			params.put("cliker", AppConfig.UserSession.getMemberId());
			activity.profileJson = new ServerRequester().postRequest(activity, "/inter/member_getMemberBase_Details.action", AppConfig.serverUrl, params, new JSONObject(), "TWITTER0005", AppConfig.UserSession.getToken());
			if (activity.profileJson.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
				activity.sendHandlerMessage(80);
			} else {
				activity.sendHandlerMessage(81);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions also end as 81, so profileJson may still hold an older reply when that
			// message arrives.
			activity.sendHandlerMessage(81);
		}
	}
}
