/*
 * On a worker thread, fetches one page of posts for the given member, stores the reply in the
 * activity's detailJson and signals the result. Unlike the other loaders, it takes the member id
 * as an argument rather than reading activity.userId.
 */
package com.alnotec.view.datingfitness;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * One page (pageNumber) of the member's dynamics for the circle list. The reply is kept in
 * detailJson; sends 21 on rspCode "0000", 22 otherwise.
 */
class ProfileByIdLoader extends Thread {
	final PersonalProfileActivity activity;
	private final String userId;

	ProfileByIdLoader(PersonalProfileActivity activity, String userId) {
		this.activity = activity;
		this.userId = userId;
	}

	@Override
	public void run() {
		super.run();
		try {
			JSONObject params = new JSONObject();
			params.put("memberId", userId);
			JSONObject dataJson = new JSONObject();
			// pageNumber is read when run reaches this line, not when the thread is built, and it
			// is sent as a string, e.g. page 2 as "2".
			dataJson.put("pageno", String.valueOf(activity.pageNumber));
			activity.detailJson = new ServerRequester().postRequest(activity, "/inter/twitter/twitter_queryTwitters.action", AppConfig.serverUrl, params, dataJson, "TWITTER0002", AppConfig.UserSession.getToken());
			if (activity.detailJson.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
				activity.sendHandlerMessage(21);
			} else {
				activity.sendHandlerMessage(22);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Failures to build, send or parse all end as 22, so the handler sees one failure code
			// whatever went wrong.
			activity.sendHandlerMessage(22);
		}
	}
}
