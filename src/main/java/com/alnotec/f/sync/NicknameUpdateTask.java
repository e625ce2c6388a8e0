/*
 * Updates the session member's nickname, with an optional invite code and level id, under request
 * code MEMBER0004. It reports to NicknameUpdater: 130 when rspHeader.rspCode is 0000, and 131 for
 * any other code, a null reply or an exception.
 */
package com.alnotec.f.sync;

import android.app.Activity;

import org.json.JSONObject;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ValidateUtils;

class NicknameUpdateTask extends Thread {
	final NicknameUpdater owner;

	private final String nickName;

	private final String inviteCode;

	private final String levelId;

	private final Activity activity;

	NicknameUpdateTask(NicknameUpdater nicknameUpdater, String nickName,
			String icodeValue, String level, Activity ac) {
		super();
		this.owner = nicknameUpdater;
		this.nickName = nickName;
		this.inviteCode = icodeValue;
		this.levelId = level;
		this.activity = ac;
	}

	public void run() {
		super.run();
		// 发送请求
		JSONObject response = null;
		try {

			JSONObject mobileParams = new JSONObject();
			mobileParams.put("memberId", AppConfig.UserSession.getMemberId());
			mobileParams.put("nickName", nickName);
			// inviteCode and levelId are added only when ValidateUtils.areAllNotEmpty accepts
			// them; a value it rejects leaves the key out of the request entirely.
			if (ValidateUtils.areAllNotEmpty(inviteCode)) {
				mobileParams.put("inviteCode", inviteCode);
			}
			if (ValidateUtils.areAllNotEmpty(levelId))
				mobileParams.put("levelId", levelId);
			JSONObject sysHeader = new JSONObject();
			response = owner.api.postRequest(activity,
					"/inter/member_updateMemberNickName.action",
					AppConfig.serverUrl, mobileParams, sysHeader,
					"MEMBER0004", AppConfig.UserSession.getToken());
			if (response != null) {
				// 返回结果
				String rspCode = response.getJSONObject("rspHeader")
						.getString("rspCode");
				if (rspCode.equals("0000")) {
					owner.sendResult(130, response);
				} else {
					owner.sendResult(131, response);
				}
			} else {
				owner.sendResult(131, response);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// response is null here when postRequest threw, so the handler's message then carries
			// no object.
			owner.sendResult(131, response);
		}
	}
}
