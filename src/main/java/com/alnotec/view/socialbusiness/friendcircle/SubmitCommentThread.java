/*
 * Worker thread that posts one comment to the server for SendCommentActivity. It builds a JSON
 * body from the activity's fields and the logged-in session, sends it with ServerRequester, stores
 * the reply in the activity's resultJson, and posts code 63 or 64 to the activity's handler. Every
 * path ends with exactly one of these messages, so the handler can always close the loading
 * dialog.
 */
package com.alnotec.view.socialbusiness.friendcircle;

import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class SubmitCommentThread extends Thread {
	final SendCommentActivity activity;

	SubmitCommentThread(SendCommentActivity activity) {
		this.activity = activity;
	}

	/**
	 * The message has no obj; the handler reads the outcome from the activity's resultJson.
	 */
	protected void sendResultMessage(int what) {
		Message message = new Message();
		message.what = what;
		this.activity.handler.sendMessage(message);
	}

	public void run() {
		super.run();
		try {
			// "phone" is Context.TELEPHONY_SERVICE. If reading the device id throws, the catch
			// below reports failure with code 64.
			String deviceId = ((TelephonyManager) activity
					.getSystemService("phone")).getDeviceId();
			JSONObject body = new JSONObject();
			body.put("twitterId", activity.twitterId);
			body.put("fromMemberId", AppConfig.UserSession.getMemberId());
			body.put("toMemberId", activity.toMemberId);
			Log.i("toMemberId", "toMemberId" + activity.toMemberId);
			body.put("content", activity.commentContent);

			// Sent as an empty extra-parameter object, since all comment data is in body.
			JSONObject emptyParams = new JSONObject();
			this.activity.resultJson = this.activity.requester.postRequest(
					this.activity,
					"/inter/twitter/twitter_saveTwitterComment.action", deviceId,
					body, emptyParams, "TWITTER0005",
					AppConfig.UserSession.getToken());

			// A null reply throws here, and the catch turns that into code 64.
			Log.i("JsonTwitterDetailResult", this.activity.resultJson.toString());

			// Only rspHeader.rspCode "0000" counts as success; any other code, such as "0001",
			// posts 64 and leaves the handler to show the server's message.
			if (this.activity.resultJson.getJSONObject("rspHeader")
					.getString("rspCode").equals("0000")) {
				sendResultMessage(63);
			} else {
				sendResultMessage(64);
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendResultMessage(64);
		}
	}
}
