/*
 * Worker-thread request that asks the server to delete one comment. It uses the member id and
 * token from AppConfig.UserSession and the twitterId and commentId held by
 * TwitterLongPressListener, and stores the reply in that listener's responseJson. Unlike
 * DeleteCommentTask, it posts no message to a handler.
 */
package com.alnotec.listener;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONException;
import org.json.JSONObject;

class TwitterDeleteTask implements Runnable {
	final TwitterDeleteClickListener outerListener;

	TwitterDeleteTask(TwitterDeleteClickListener outerListener) {
		this.outerListener = outerListener;
	}

	@Override
	public void run() {
		JSONObject requestBody = new JSONObject();
		try {
			requestBody.put("memberId", AppConfig.UserSession.getMemberId());
			requestBody.put("twitterId", outerListener.outerListener.twitterId);
			requestBody.put("commentId", outerListener.outerListener.commentId);
			JSONObject responseHeader = new JSONObject();
			outerListener.outerListener.responseJson = new ServerRequester().postRequest(outerListener.outerListener.activity, "/inter/twitter/twitter_deleteTwitterComment.action", AppConfig.serverUrl, requestBody, responseHeader, "TWITTER0014", AppConfig.UserSession.getToken());
			if (outerListener.outerListener.responseJson != null) {
				// 结果不做处理
				outerListener.outerListener.responseJson.getJSONObject("rspHeader").getString("rspCode").equals("0000");
			}
		} catch (JSONException e) {
			// A reply with no rspHeader or rspCode, or a failed put, only prints a stack trace
			// here.
			e.printStackTrace();
		}
	}
}
