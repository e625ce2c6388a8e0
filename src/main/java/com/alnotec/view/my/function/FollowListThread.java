/*
 * Loads one page of the current member's follow list on a background thread and hands the outcome
 * to MyUserActivity. The request goes through the activity's netHelper, and the activity's pageNo
 * picks the page. The response is stored in the activity's shared json field. sendResult(17)
 * signals a response whose rspHeader.rspCode is "0000"; every other outcome, including an
 * exception, signals 18.
 */
package com.alnotec.view.my.function;

import android.util.Log;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class FollowListThread extends Thread {
	final MyUserActivity owner;
	private final int type;

	FollowListThread(MyUserActivity owner, int type) {
		super();
		this.owner = owner;
		this.type = type;
	}

	@Override
	public void run() {
		super.run();
		try {
			JSONObject params = new JSONObject();
			params.put("memberId", AppConfig.UserSession.getMemberId());

			JSONObject searchParams = new JSONObject();
			searchParams.put("pageno", owner.pageNo);
			searchParams.put("pagenum", "10");

			// type 0 asks for followed accounts and 1 for followers; any other value sends
			// nothing, so owner.json keeps whatever the previous load left.
			if (type == 0) {
				owner.json = owner.netHelper
						.postRequest(
								owner,
								"/inter/twitter/twitterFriends_myFollowering.action",
								AppConfig.serverUrl, params, searchParams,
								"TWITTER0010",
								AppConfig.UserSession.getToken());
			} else if (type == 1) {
				owner.json = owner.netHelper.postRequest(owner,
						"/inter/twitter/twitterFriends_myFollowers.action",
						AppConfig.serverUrl, params, searchParams,
						"TWITTER0009",
						AppConfig.UserSession.getToken());
				// If the followers request returns null, toString() throws here and the catch
				// below reports 18.
				Log.i("wode粉丝", String.valueOf(AppConfig.UserSession.getToken()) + "+"
						+ owner.json.toString());
			}

			if (owner.json != null) {
				if (owner.json.getJSONObject(
						"rspHeader").getString(
						"rspCode").equals(
						"0000")) {
					owner.sendResult(17);
				} else {
					owner.sendResult(18);
				}
			} else {
				owner.sendResult(18);
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.sendResult(18);
		}
	}
}
