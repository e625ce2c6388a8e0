/*
 * Sends the session member's new birthday to the server with request code MEMBER0030 and reports
 * to BirthdayHelper: 75 when rspHeader.rspCode is 0000, otherwise 76.
 */
package com.alnotec.f.sync;

import android.app.Activity;

import org.json.JSONObject;

import com.alnotec.util.AppConfig;

class BirthdayUpdateTask extends Thread {
	final BirthdayHelper owner;

	private final String birthday;

	private final Activity activity;

	BirthdayUpdateTask(BirthdayHelper birthdayHelper, String birValue,
			Activity ac) {
		super();
		this.owner = birthdayHelper;
		this.birthday = birValue;
		this.activity = ac;
	}

	public void run() {
		super.run();
		JSONObject response = null;
		// 发送请求
		try {
			JSONObject mobileParams = new JSONObject();
			mobileParams.put("memberId", AppConfig.UserSession.getMemberId());
			mobileParams.put("birthday", birthday);
			JSONObject sysHeader = new JSONObject();
			response = owner.api.postRequest(activity,
					"/inter/member_updateMemberBirthday.action",
					AppConfig.serverUrl, mobileParams, sysHeader,
					"MEMBER0030", AppConfig.UserSession.getToken());
			// A null reply and a thrown exception both end as 76; msg.obj holds the reply, or null
			// when none arrived.
			if (response != null) {
				// 返回结果
				String rspCode = response.getJSONObject("rspHeader")
						.getString("rspCode");
				if (rspCode.equals("0000")) {
					owner.sendResult(75, response);
				} else {
					owner.sendResult(76, response);
				}
			} else {
				owner.sendResult(76, response);
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.sendResult(76, response);
		}
	}
}
