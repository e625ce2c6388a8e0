/*
 * Background thread that asks for the viewed member's base details with the logged-in member as
 * cliker, so the reply carries the viewer's follow relation; MessageHandler case 88 reads
 * followerType from statJson to set isFollowing and the follow icon.
 */
package com.alnotec.view.datingfitness;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * 关注状态: the member details seen by the logged-in member carry followerType.
 * The reply is kept in statJson; sends 88 on rspCode "0000", 89 otherwise.
 */
class FollowStatusLoader extends Thread {
	final PersonalProfileActivity activity;

	FollowStatusLoader(PersonalProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			JSONObject params = new JSONObject();
			params.put("memberId", activity.userId);
			params.put("cliker", AppConfig.UserSession.getMemberId());
			// statJson is also written by FocusToggleTask, so the handler reads whichever reply
			// was stored last.
			activity.statJson = new ServerRequester().postRequest(activity, "/inter/member_getMemberBase_Details.action", AppConfig.serverUrl, params, new JSONObject(), "TWITTER0005", AppConfig.UserSession.getToken());
			if (activity.statJson.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
				activity.sendHandlerMessage(88);
			} else {
				activity.sendHandlerMessage(89);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any error, including a reply without rspHeader, reports 89; statJson may then be
			// null, and a fixed toast is shown.
			activity.sendHandlerMessage(89);
		}
	}
}
