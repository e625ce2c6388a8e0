/*
 * Asks the server to delete all system messages of the given type for the session member, using
 * request code MESSAGE0007. It reports to MessageClearer: 145 when rspHeader.rspCode is 0000, and
 * 146 for any other code or an exception.
 */
package com.alnotec.f.sync;

import android.app.Activity;

import org.json.JSONObject;

import com.alnotec.util.AppConfig;

class ClearSysMsgTask extends Thread {
	final MessageClearer owner;

	private final String type;

	private final Activity activity;

	ClearSysMsgTask(MessageClearer messageClearer, String type, Activity ac) {
		super();
		this.owner = messageClearer;
		this.type = type;
		this.activity = ac;
	}

	public void run() {
		super.run();
		// 返回请求结果
		JSONObject response = null;
		try {
			JSONObject mobileParams = new JSONObject();
			mobileParams.put("memberId", AppConfig.UserSession.getMemberId());
			mobileParams.put("type", type);
			JSONObject sysHeader = new JSONObject();
			response = owner.api.postRequest(activity,
					"/inter/message_deleteAllSysMsg.action",
					AppConfig.serverUrl, mobileParams, sysHeader,
					"MESSAGE0007", AppConfig.UserSession.getToken());
			JSONObject header = response.getJSONObject("rspHeader");
			if (header == null) {
				owner.sendResult(146, response);
			} else {
				String onCode = header.getString("rspCode");
				if (onCode.equals("0000")) {
					owner.sendResult(145, response);
				} else {
					owner.sendResult(146, response);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.sendResult(146, response);
		}
	}
}
