/*
 * Saves a comment on the current post on a background thread. It sends the post id, the sender's
 * member id, activity.replyContent as toMemberId, and activity.commentContent as the text, along
 * with the device id. The reply is stored in activity.commentResponse, and the activity gets 63
 * when rspCode is "0000", or 64 on any other code or exception.
 */
package com.alnotec.view.socialbusiness.friendcircle.twitter;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class SaveCommentThread extends Thread {

	final TwitterDetailActivity activity;

	SaveCommentThread(TwitterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();

		// 访问服务器
		try {
			TelephonyManager tm = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Without the phone-state permission getDeviceId throws a SecurityException, which
			// lands in the catch below and sends 64.
			String imei = tm.getDeviceId();

			JSONObject Obj = new JSONObject();
			Obj.put("twitterId", activity.twitterId);
			Obj.put("fromMemberId", AppConfig.UserSession.getMemberId());
			Obj.put("toMemberId", activity.replyContent);
			Log.i("toMemberId","toMemberId"+activity.replyContent);
			Obj.put("content", activity.commentContent);

			JSONObject rspbody = new JSONObject();

			// The comment response is kept in activity.commentResponse.
			activity.commentResponse = activity.userState.postRequest(
					activity,
					"/inter/twitter/twitter_saveTwitterComment.action",
					imei,
					Obj,
					rspbody,
					"TWITTER0005",
					AppConfig.UserSession
							.getToken());

			// A null reply makes toString throw here, so the catch reports it as failure 64.
			Log.i("JsonTwitterDetailCommentResult",
					activity.commentResponse.toString());

			// 解析状态信息
			if (activity.commentResponse.getJSONObject("rspHeader")
					.getString("rspCode").equals("0000")) {
				activity.sendWhat(63);
			} else {
				activity.sendWhat(64);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.sendWhat(64);
		}

	}
}
