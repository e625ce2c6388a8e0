/*
 * Asks the server for the logged-in member's IM token on a worker thread and reports the outcome
 * to the owner's handler.
 */
package com.alnotec.f.sync;

import android.app.Activity;
import android.util.Log;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class ImTokenThread extends Thread {
	private final Activity activity;
	private JSONObject resMap;
	final ImTokenRequester owner;

	ImTokenThread(ImTokenRequester owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			JSONObject reqMap = new JSONObject();
			reqMap.put("memberId", AppConfig.UserSession.getMemberId());

			JSONObject headMap = new JSONObject();

			// Blocks this thread on request IM0001 with the session token.
			resMap = owner.helper.postRequest(activity, "/inter/im/IMTokenGet_get.action",
					AppConfig.serverUrl, reqMap,
					headMap, "IM0001",
					AppConfig.UserSession.getToken());
			Log.i("用户id", AppConfig.UserSession.getMemberId());
			if (resMap != null) {
				JSONObject rspHeader = resMap.getJSONObject("rspHeader");
				String token_rspCode = rspHeader.getString("rspCode");
				// "0000" gives 165 and any other code or a null response gives 166, while an
				// exception, including a missing rspHeader or rspCode, gives 99 instead.
				if (token_rspCode.equals("0000")) {
					owner.sendResult(165, resMap);
				} else {
					owner.sendResult(166, resMap);
				}
			} else {
				owner.sendResult(166, resMap);
			}

		} catch (Exception e) {
			e.printStackTrace();
			owner.sendResult(99, resMap);
		}
	}
}
