/*
 * Worker-thread task that asks the server to delete one comment. It stores the reply in
 * CommentLongPressListener's responseJson and posts the outcome as a Message to that listener's
 * commentRef.
 */
package com.alnotec.listener;

import android.os.Message;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteCommentTask implements Runnable {
	final CommentDeleteClickListener outerListener;

	DeleteCommentTask(CommentDeleteClickListener outerListener) {
		this.outerListener = outerListener;
	}

	private void sendResult(int what, JSONObject ob) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = ob;
		DeleteCommentTask.this.outerListener.outerListener.commentRef.sendMessage(msg);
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
				String result = outerListener.outerListener.responseJson.getJSONObject("rspHeader").getString("rspCode");
				// Example: a reply whose rspHeader.rspCode is "0000" posts what 187 with the full
				// reply; any other code, or a null reply, posts 188 with a null obj.
				if (result.equals("0000")) {
					sendResult(187, outerListener.outerListener.responseJson);
				} else {
					sendResult(188, null);
				}
			} else {
				sendResult(188, null);
			}
		} catch (JSONException e) {
			// A reply with no rspHeader or rspCode throws before sendResult, so no message is
			// posted at all.
			e.printStackTrace();
		}
	}
}
