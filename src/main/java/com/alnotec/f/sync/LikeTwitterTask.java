/*
 * Adds or removes the session member's thumb on a twitter post and reports to ServiceHub through
 * sendResult. isLike must be exactly the string true to remove the thumb, giving 51 on rspCode
 * 0000 and 52 otherwise. Any other value adds a thumb, giving 49 on 0000 and 50 otherwise. Both
 * actions use request code TWITTER0005.
 */
package com.alnotec.f.sync;

import android.app.Activity;

import org.json.JSONObject;

import com.alnotec.util.AppConfig;

class LikeTwitterTask extends Thread {
	final ServiceHub owner;

	private final String twitterId;

	private final String isLike;

	private final Activity activity;

	/**
	 * Kept as a field so the catch can forward it with code 48: it is null if the post threw, and
	 * the full reply if only parsing failed.
	 */
	private JSONObject response;

	LikeTwitterTask(ServiceHub serviceHub, String twitterId, String isLike,
			Activity activity) {
		this.owner = serviceHub;
		this.twitterId = twitterId;
		this.isLike = isLike;
		this.activity = activity;
	}

	public void run() {
		super.run();
		try {
			JSONObject mobileParams = new JSONObject();
			mobileParams.put("memberId", AppConfig.UserSession.getMemberId());
			mobileParams.put("twitterId", twitterId);
			JSONObject sysHeader = new JSONObject();
			if (isLike.equals("true")) {
				response = owner.sharedHelper
						.postRequest(
								activity,
								"/inter/twitter/twitter_deleteTwitterThumb.action",
								AppConfig.serverUrl, mobileParams, sysHeader,
								"TWITTER0005", AppConfig.UserSession.getToken());
				String rspCode = response.getJSONObject("rspHeader")
						.getString("rspCode");
				if (rspCode.equals("0000")) {
					owner.sendResult(51, response);
				} else {
					owner.sendResult(52, response);
				}
			} else {
				response = owner.sharedHelper
						.postRequest(
								activity,
								"/inter/twitter/twitter_saveTwitterThumb.action",
								AppConfig.serverUrl, mobileParams, sysHeader,
								"TWITTER0005", AppConfig.UserSession.getToken());
				String rspCode = response.getJSONObject("rspHeader")
						.getString("rspCode");
				if (rspCode.equals("0000")) {
					owner.sendResult(49, response);
				} else {
					owner.sendResult(50, response);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 48 is the exception code for both directions, separate from the failure codes of
			// each action.
			owner.sendResult(48, response);
		}
	}
}
