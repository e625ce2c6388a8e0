/*
 * Fetches the logged-in member's message info on a background thread and stores the JSON reply in
 * activity.messageJson. It reports the outcome through activity.sendMessageWhat: 10 when rspCode
 * is "0000", and 11 for any other code, a missing header or any exception.
 */
package com.alnotec.view.my.function;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class MessageInfoThread extends Thread {
	final MyMessageActivity activity;
	MessageInfoThread(MyMessageActivity activity) {
		this.activity=activity;
	}
	@Override
	public void run() {
		super.run();
		try {
			JSONObject packageData = new JSONObject();
			packageData.put("memberId", AppConfig.UserSession.getMemberId());
			JSONObject headerData = new JSONObject();
			// The request goes through the activity's own utils requester, not a new one.
			activity.messageJson = activity.utils.postRequest(activity, "/inter/message_getMsgInfo.action",
					AppConfig.serverUrl, packageData, headerData,
					"MESSAGE0008",
					AppConfig.UserSession.getToken());
			JSONObject responseHeader = activity.messageJson
					.getJSONObject("rspHeader");

			if (responseHeader == null) {
				activity.sendMessageWhat(11);
			} else if (responseHeader.getString("rspCode").equals("0000")) {
				activity.sendMessageWhat(10);
			} else {
				activity.sendMessageWhat(11);
			}
		} catch (Exception e) {
			// Request errors and JSON errors both collapse into 11, the same code a server-side
			// failure produces.
			e.printStackTrace();
			activity.sendMessageWhat(11);
		}
	}
}
