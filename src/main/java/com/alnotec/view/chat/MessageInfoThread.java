/*
 * Background thread that posts the member id and token to the message-info endpoint through
 * friendActivity.utils and keeps the reply in friendActivity.friendJson. It posts 10 when
 * rspHeader.rspCode is "0000" and 11 otherwise. Any exception, such as a missing rspHeader key,
 * also ends in 11.
 */
package com.alnotec.view.chat;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class MessageInfoThread extends Thread {

	final MyFriendActivity friendActivity;

	MessageInfoThread(MyFriendActivity friendActivity) {
		this.friendActivity = friendActivity;
	}

	@Override
	public void run() {
		super.run();
		try {
			JSONObject parameterJson = new JSONObject();
			parameterJson.put("memberId",
					AppConfig.UserSession.getMemberId());
			JSONObject header = new JSONObject();
			// The reply is stored before the code is posted, so the activity's handling of 10 can
			// read friendJson.
			friendActivity.friendJson = friendActivity.utils.postRequest(friendActivity,
					"/inter/message_getMsgInfo.action",
					AppConfig.serverUrl, parameterJson,
					header,
					"MESSAGE0008", AppConfig.UserSession.getToken());
			JSONObject rspHeader = friendActivity.friendJson.getJSONObject("rspHeader");
			if (rspHeader == null) {
				friendActivity.postMessage(11);
			} else {
				String rspCode = rspHeader.getString("rspCode");
				if (rspCode.equals("0000")) {
					friendActivity.postMessage(10);
				} else {
					friendActivity.postMessage(11);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			friendActivity.postMessage(11);
		}
	}

}
