/*
 * Posts a friend-check request for the logged-in member and another user on a worker thread, and
 * reports the outcome through the owner's handler.
 */
package com.alnotec.f.sync;

import android.app.Activity;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ValidateUtils;

import org.json.JSONObject;

/**
 * Sends 185 for rspCode "8000", 186 for "8001", 175 when rspCode is empty, and 176 for any other
 * rspCode, no response or an exception.
 */
class FriendCheckThread extends Thread {
	private final String friendName;
	private final Activity activity;
	private JSONObject resMap;
	final FriendCheckRequester owner;

	FriendCheckThread(FriendCheckRequester owner, String friendName, Activity activity) {
		this.owner = owner;
		this.friendName = friendName;
		this.activity = activity;
	}

	@Override
	public void run() {
		// Thread.run with no Runnable does nothing, so this call has no effect before the request.
		super.run();
		try {
			JSONObject reqMap = new JSONObject();
			reqMap.put("memberId", AppConfig.UserSession.getMemberId());
			// The other user's id goes in "other"; FriendCheckRequester passes its friendId here.
			reqMap.put("other", friendName);

			JSONObject headMap = new JSONObject();

			// Blocks this worker thread until the server answers. resMap is a field, so the catch
			// can still pass any response already received, or null if the failure came first.
			resMap = owner.helper.postRequest(activity, "/inter/im/friend_check.action",
					AppConfig.serverUrl, reqMap,
					headMap, "IM0002",
					AppConfig.UserSession.getToken());

			if (resMap != null) {
				// A missing rspHeader or rspCode throws a JSONException, which ends in the catch
				// and is reported as 176.
				JSONObject rspHeader = resMap.getJSONObject("rspHeader");
				String friend_check_rspCode = rspHeader.getString("rspCode");
				// Any other non-empty rspCode is reported with 176, like no response.
				if (ValidateUtils.areAllNotEmpty(new String[]{friend_check_rspCode})) {
					if (friend_check_rspCode.equals("8000")) {
						owner.sendResult(185, resMap);
					} else if (friend_check_rspCode.equals("8001")) {
						owner.sendResult(186, resMap);
					} else {
						owner.sendResult(176, resMap);
					}
				} else {
					owner.sendResult(175, resMap);
				}
			} else {
				owner.sendResult(176, resMap);
			}

		} catch (Exception e) {
			e.printStackTrace();
			owner.sendResult(176, resMap);
		}
	}
}
