/*
 * Toggles the member's praise on the current post on a background thread. When isPraised is set it
 * posts to the delete-thumb action, and otherwise to the save-thumb action, storing the reply in
 * activity.praiseResponse. Success ("0000") sends 61 or 59 and flips isPraised, a non-success code
 * sends 62 or 60, and any exception sends 48.
 */
package com.alnotec.view.socialbusiness.friendcircle.twitter;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class ThumbToggleThread extends Thread {

	final TwitterDetailActivity activity;

	ThumbToggleThread(TwitterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {

			JSONObject Obj = new JSONObject();
			Obj.put("memberId", AppConfig.UserSession.getMemberId());
			Obj.put("twitterId", activity.twitterId);

			JSONObject rspbody = new JSONObject();

			// isPraised changes only after a "0000" reply, so a failed request leaves the local
			// state as it was.
			if (activity.isPraised) {

				activity.praiseResponse = activity.userState.postRequest(
						activity,
						"/inter/twitter/twitter_deleteTwitterThumb.action",
						AppConfig.serverUrl,
						Obj,
						rspbody,
						"TWITTER0005",
						AppConfig.UserSession
								.getToken());

				// A null reply throws here and is caught, sending 48 rather than 62.
				if (activity.praiseResponse.getJSONObject("rspHeader")
						.getString("rspCode").equals("0000")) {

					activity.sendWhat(61);
					activity.isPraised = false;
				} else {

					activity.sendWhat(62);
				}

			} else {
				activity.praiseResponse = activity.userState.postRequest(
						activity,
						"/inter/twitter/twitter_saveTwitterThumb.action",
						AppConfig.serverUrl,
						Obj,
						rspbody,
						"TWITTER0005",
						AppConfig.UserSession
								.getToken());

				// A null reply throws here and is caught, sending 48 rather than 60.
				if (activity.praiseResponse.getJSONObject("rspHeader")
						.getString("rspCode").equals("0000")) {

					activity.sendWhat(59);
					activity.isPraised = true;

				} else {

					activity.sendWhat(60);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.sendWhat(48);
		}
	}
}
