/*
 * Background thread that fetches the friend list. It reads the device id and posts the member id
 * and session token to the friends endpoint, then stores the reply in friendActivity.responseJson.
 * It posts 167 to the activity when rspHeader.rspCode is "0000" and 168 otherwise. Any exception,
 * including a missing rspHeader, also posts 168.
 */
package com.alnotec.view.chat;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

// 获取好友列表
class FriendsFetchThread extends Thread {

	final MyFriendActivity friendActivity;

	FriendsFetchThread(MyFriendActivity friendActivity) {
		this.friendActivity = friendActivity;
	}

	@Override
	public void run() {
		super.run();
		try {
			// 使用TelephonyManager获取手机识别码
			final TelephonyManager tm = (TelephonyManager) friendActivity
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId needs the phone-state permission; without it the call throws, and the
			// catch posts 168.
			final String deviceId = tm.getDeviceId();
			JSONObject parameterJson = new JSONObject();
			parameterJson.put("memberId",
					AppConfig.UserSession.getMemberId());
			JSONObject header = new JSONObject();
			// The reply is stored before either code is posted, so whatever handles 167 can
			// already read responseJson.
			friendActivity.responseJson = new ServerRequester()
					.postRequest(
							friendActivity,
							"/inter/twitter/twitterFriends_myFriends.action",
							deviceId, parameterJson,
							header,
							"TWITTER0013",
							AppConfig.UserSession.getToken());
			Log.i("JsonFriendsResult", "JsonFriendsResult"
					+ friendActivity.responseJson.toString());
			JSONObject rspHeader = friendActivity.responseJson
					.getJSONObject("rspHeader");
			String rspCode = rspHeader.getString("rspCode");
			if (rspCode.equals("0000")) {
				friendActivity.postMessage(167);
			} else {
				friendActivity.postMessage(168);
			}
		} catch (Exception e) {
			e.printStackTrace();
			friendActivity.postMessage(168);
		}
	}

}
