/*
 * Requests the current member's profile by session token on a worker thread. On "0000" it hands
 * the response to UserInfoLoader.parseUserEntity before sending 98, so the profile is stored
 * before the handler is told.
 */
package com.alnotec.f.sync;

import android.app.Activity;
import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.UserInfoLoader;

import org.json.JSONObject;

class UserInfoThread extends Thread {
	private final Activity activity;
	private JSONObject resMap;
	final UserInfoRequester owner;

	UserInfoThread(UserInfoRequester owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			JSONObject reqMap = new JSONObject();
			reqMap.put("tokenId", AppConfig.UserSession.getToken());

			JSONObject headMap = new JSONObject();

			// Blocks this thread on request MEMBER0012; the token goes both in the body as tokenId
			// and as the session argument.
			resMap = owner.helper.postRequest(activity, "/inter/member_getUserInfoBySessionId.action",
					AppConfig.serverUrl, reqMap,
					headMap, "MEMBER0012",
					AppConfig.UserSession.getToken());
			Log.i("个人资料", "个人资料"+resMap.toString());
			if (resMap != null) {
				JSONObject rspHeader = resMap.getJSONObject("rspHeader");
				String token_rspCode = rspHeader.getString("rspCode");
				// Any other rspCode, a null response or any exception, including one thrown while
				// parsing, is reported with 99.
				if (token_rspCode.equals("0000")) {
					UserInfoLoader.parseUserEntity(activity, resMap, "", "", "GetuserInfo");
					owner.sendResult(98, resMap);
				} else {
					owner.sendResult(99, resMap);
				}
			} else {
				owner.sendResult(99, resMap);
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.sendResult(99, resMap);
		}
	}
}
