/*
 * Worker thread that asks the server for the signed-in member's level and reports 181 for rspCode
 * 0000 or 182 for any other outcome through the ReserveDataApi's sendResult.
 */
package com.alnotec.coach;

import android.app.Activity;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class MemberLevelQueryTask extends Thread {
	final ReserveDataApi service;

	private final Activity activity;

	MemberLevelQueryTask(ReserveDataApi service, Activity activity) {
		this.service = service;
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		JSONObject result = null;
		try {
			ServerRequester client = new ServerRequester();
			JSONObject params = new JSONObject();
			params.put("memberId", AppConfig.UserSession.getMemberId());
			JSONObject rsp = new JSONObject();
			// postRequest returns the reply directly, so this thread waits for the server before
			// checking anything.
			result = client.postRequest(activity, "/inter/member_getMemberLevel.action", AppConfig.serverUrl, params, rsp, "MEMBER0046", AppConfig.UserSession.getToken());

			// org.json's getJSONObject throws when rspHeader is absent, so that case reaches the
			// catch and still sends 182.
			JSONObject rspHeader = result.getJSONObject("rspHeader");
			if (rspHeader == null) {
				service.sendResult(182, result);
			} else {
				String rspCode = rspHeader.getString("rspCode");
				if (rspCode.equals("0000")) {
					service.sendResult(181, result);
				} else {
					service.sendResult(182, result);
				}
			}
		} catch (Exception e) {
			// If postRequest itself threw, result is still null and the message carries a null
			// obj.
			service.sendResult(182, result);
			e.printStackTrace();
		}
	}

}
