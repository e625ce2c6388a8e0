/*
 * Worker thread that saves a chosen level id for the signed-in member on the server and reports
 * 183 for rspCode 0000 and 184 for any other code, a missing header or an exception, via
 * ReserveDataApi.sendResult.
 */
package com.alnotec.coach;

import android.app.Activity;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class MemberLevelSaveTask extends Thread {
	final ReserveDataApi service;

	private final String levelId;
	private final Activity activity;

	MemberLevelSaveTask(ReserveDataApi service, String levelId, Activity activity) {
		this.service = service;
		this.levelId = levelId;
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();

		JSONObject result = null;
		try {
			ServerRequester client = new ServerRequester();
			JSONObject params = new JSONObject();

			// Only levelId comes from the caller; memberId is read from the session when the
			// thread runs, not when the task is built.
			params.put("levelId", levelId);
			params.put("memberId", AppConfig.UserSession.getMemberId());

			JSONObject rsp = new JSONObject();
			result = client.postRequest(activity, "/inter/member_saveMemberLevel.action", AppConfig.serverUrl, params, rsp, "MEMBER0047", AppConfig.UserSession.getToken());

			JSONObject rspHeader = result.getJSONObject("rspHeader");
			if (rspHeader == null) {
				service.sendResult(184, result);
			} else {
				String rspCode = rspHeader.getString("rspCode");
				if (rspCode.equals("0000")) {
					service.sendResult(183, result);
				} else {
					service.sendResult(184, result);
				}
			}
		} catch (Exception e) {
			// result is null here when the request itself failed, so handlers must accept a null
			// obj with 184.
			service.sendResult(184, result);
			e.printStackTrace();
		}
	}

}
