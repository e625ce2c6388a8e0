/*
 * Follows or unfollows a member for the session user and reports a result code to
 * SessionRequester. The request carries the session member as follwer and the target memberId, and
 * goes through the static SessionRequester.helper. The reply's rspHeader.rspCode then picks the
 * code that is sent.
 */
package com.alnotec.f.sync;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

import com.alnotec.util.AppConfig;

class FollowMemberLegacyTask extends Thread {
	final SessionRequester owner;

	private final String memberId;

	private final Boolean isFollow;

	private final Activity activity;

	private JSONObject response;

	FollowMemberLegacyTask(SessionRequester sessionRequester, String memberId,
			Boolean isFollow, Activity activity) {
		super();
		this.owner = sessionRequester;
		this.memberId = memberId;
		this.isFollow = isFollow;
		this.activity = activity;
	}

	public void run() {
		super.run();
		try {
			JSONObject mobileParams = new JSONObject();
			mobileParams.put("follwer", AppConfig.UserSession.getMemberId());
			mobileParams.put("memberId", memberId);
			JSONObject sysHeader = new JSONObject();
			// isFollow true selects the cacleFollowMember action with request code TWITTER0008,
			// which reports 57 on 0000 and 58 otherwise.
			if (isFollow) {
				response = SessionRequester.helper.postRequest(activity,
						"/inter/twitter/twitterFriends_cacleFollowMember.action",
						AppConfig.serverUrl, mobileParams, sysHeader, "TWITTER0008",
						AppConfig.UserSession.getToken());
				Log.i("JsonFocusResult", "111" + response.toString());
				if (response != null) {
					String rspCode = response.getJSONObject("rspHeader")
							.getString("rspCode");
					if (rspCode.equals("0000")) {
						owner.sendResult(57);
					} else {
						owner.sendResult(58);
					}
				} else {
					owner.sendResult(58);
				}
			} else {
				// Otherwise the followMember action with TWITTER0007 is called, which reports 55
				// on 0000 and 56 otherwise.
				response = SessionRequester.helper
						.postRequest(
								activity,
								"/inter/twitter/twitterFriends_followMember.action",
								AppConfig.serverUrl, mobileParams, sysHeader,
								"TWITTER0007", AppConfig.UserSession.getToken());
				if (response != null) {
					String rspCode = response.getJSONObject("rspHeader")
							.getString("rspCode");
					if (rspCode.equals("0000")) {
						owner.sendResult(55);
					} else {
						owner.sendResult(56);
					}
				} else {
					owner.sendResult(56);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An exception maps to the failure code of the branch chosen by isFollow: 58 when it
			// is true, 56 when it is false.
			if (isFollow) {

				owner.sendResult(58);
			} else {

				owner.sendResult(56);
			}
		}
	}
}
