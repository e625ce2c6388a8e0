/*
 * Background thread that follows the viewed member or cancels the follow, chosen by
 * activity.isFollowing when run starts, and reports one of four codes. MessageHandler changes
 * isFollowing only on success (55 or 57), so after a failure the next run sends the same request
 * again.
 */
package com.alnotec.view.datingfitness;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * Follows the member (TWITTER0007, 55/56) or, when already following, cancels it (TWITTER0008,
 * 57/58). The reply is kept in statJson.
 */
class FocusToggleTask extends Thread {
	final PersonalProfileActivity activity;

	FocusToggleTask(PersonalProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		// Read once so the request sent and the code reported agree even if isFollowing changes
		// while the request runs.
		boolean cancel = activity.isFollowing;
		try {
			JSONObject params = new JSONObject();
			params.put("follwer", AppConfig.UserSession.getMemberId());
			params.put("memberId", activity.userId);
			if (cancel) {
				activity.statJson = new ServerRequester().postRequest(activity, "/inter/twitter/twitterFriends_cacleFollowMember.action", AppConfig.serverUrl, params, new JSONObject(), "TWITTER0008", AppConfig.UserSession.getToken());
			} else {
				params.put("type", "01");
				activity.statJson = new ServerRequester().postRequest(activity, "/inter/twitter/twitterFriends_followMember.action", AppConfig.serverUrl, params, new JSONObject(), "TWITTER0007", AppConfig.UserSession.getToken());
			}
			boolean ok = activity.statJson.getJSONObject("rspHeader").getString("rspCode").equals("0000");
			// Example: cancel true with any rspCode other than "0000" reports 58; follow with
			// "0000" reports 55.
			activity.sendHandlerMessage(cancel ? (ok ? 57 : 58) : (ok ? 55 : 56));
		} catch (Exception e) {
			e.printStackTrace();
			// The failure code still follows the chosen direction, so the handler restores the
			// right icon.
			activity.sendHandlerMessage(cancel ? 58 : 56);
		}
	}
}
