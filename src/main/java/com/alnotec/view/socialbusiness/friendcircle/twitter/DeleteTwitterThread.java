/*
 * Deletes the current post on a background thread by posting the member id and the activity's
 * twitterId to the delete action. The server reply is stored in activity.deleteResponse, and the
 * outcome goes back to the activity through sendWhat: 153 when the reply header's rspCode is
 * "0000", and 154 otherwise.
 */
package com.alnotec.view.socialbusiness.friendcircle.twitter;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class DeleteTwitterThread extends Thread {

	final TwitterDetailActivity activity;

	// 删除动态
	DeleteTwitterThread(TwitterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		// 访问服务器
		try {

			JSONObject Obj = new JSONObject();
			Obj.put("memberId", AppConfig.UserSession.getMemberId());
			Obj.put("twitterId", activity.twitterId);

			JSONObject rspbody = new JSONObject();

			// Passes AppConfig.serverUrl where the detail and comment threads pass the device id.
			activity.deleteResponse = activity.userState.postRequest(
					activity,
					"/inter/twitter/twitter_deleteTwitter.action",
					AppConfig.serverUrl, Obj, rspbody, "TWITTER0012",
					AppConfig.UserSession.getToken());

			// A null reply counts as a failure and sends 154, just like a non-"0000" code or any
			// exception.
			if (activity.deleteResponse != null) {
				// 解析状态信息
				if (activity.deleteResponse.getJSONObject("rspHeader")
						.getString("rspCode").equals("0000")) {
					activity.sendWhat(153);
				} else {
					activity.sendWhat(154);
				}
			} else {
				activity.sendWhat(154);
			}

		} catch (Exception e) {
			e.printStackTrace();
			activity.sendWhat(154);
		}
	}
}
