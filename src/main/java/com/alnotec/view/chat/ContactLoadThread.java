package com.alnotec.view.chat;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * Asks the server which of the phone numbers (joined by commas) belong to members. The answer is
 * kept in activity.json; posts 167 on rspCode "0000", 168 otherwise.
 */
class ContactLoadThread implements Runnable {

	final PhoneContactActivity activity;
	private final String telephones;

	ContactLoadThread(PhoneContactActivity activity, String telephones) {
		this.activity = activity;
		this.telephones = telephones;
	}

	@Override
	public void run() {
		int what = 168;
		try {
			JSONObject parameterJson = new JSONObject();
			parameterJson.put("memberId", AppConfig.UserSession.getMemberId());
			parameterJson.put("telephones", telephones);
			activity.json = new ServerRequester().postRequest(activity,
					"/inter/twitter/twitterFriends_phoneContacts.action",
					AppConfig.serverUrl, parameterJson, new JSONObject(), "TWITTER0011",
					AppConfig.UserSession.getToken());
			if (activity.json.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
				what = 167;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.postMessage(what);
	}

}
