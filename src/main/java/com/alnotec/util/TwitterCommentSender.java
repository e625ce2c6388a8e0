/*
 * Posts a comment on a feed item in the background and reports the outcome to a
 * FriendCircleFragment handler. Each sendComment call starts a new TwitterCommentTask thread. The
 * thread builds the comment payload and calls ServerRequester.postRequest with request code
 * TWITTER0005 and an empty pager. It then sends back a Message whose what field marks success or
 * failure.
 */
package com.alnotec.util;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

import com.alnotec.view.dialog.FriendCircleFragment;

public class TwitterCommentSender {
	ServerRequester requester = new ServerRequester();
	
	public void sendComment(Activity activity, String twitterId, String toMemberId, String content, FriendCircleFragment.MessageHandler handler, int position ){
		
		TwitterCommentTask twitterCommentTask = new TwitterCommentTask(twitterId,toMemberId,content,activity, position, handler);
		twitterCommentTask.start();
	}

	class TwitterCommentTask extends Thread{
		private final Activity activity;
		private final String content; 
		private final String twitterId; 
		private final String toMemberId; 
		private final int position;
		private final FriendCircleFragment.MessageHandler handler;
		
		TwitterCommentTask(String twitterId, String toMemberId, String content, Activity activity,int position, FriendCircleFragment.MessageHandler handler){
			super();
			this.twitterId = twitterId;
			this.toMemberId = toMemberId;
			this.content = content;
			this.activity = activity;
			this.position = position;
			this.handler = handler;
		}
		
		protected void sendResult(int resultCode, int position, JSONObject result){
			Message msg = new Message();
			msg.what = resultCode;
			// arg1 returns the position passed to sendComment to the handler, and obj holds the
			// raw reply, which may be null.
			msg.arg1 = position;
			msg.obj = result;
			handler.sendMessage(msg);
		}
		
		public void run(){
			super.run();
			JSONObject result = null;
			
			try {
				
				JSONObject data = new JSONObject();
				data.put("twitterId", twitterId);
				data.put("fromMemberId", AppConfig.UserSession.getMemberId());
				data.put("toMemberId", toMemberId);
				data.put("content", content);
				
				JSONObject pager = new JSONObject();
				// The empty pager makes postRequest leave pager out of the request envelope.
				result = requester.postRequest(activity, "/inter/twitter/twitter_saveTwitterComment.action", AppConfig.serverUrl, data, pager, "TWITTER0005",AppConfig.UserSession.getToken());
				Log.i("JsonTwitterDetailResult", result.toString());
				
				// 63: comment saved, 64: comment failed
				if (result.getJSONObject("rspHeader").getString("rspCode").equals("0000"))
				{
					this.sendResult(63, position, result);
				}
				else
				{
					this.sendResult(64, position, result);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure is reported as 64, including a null reply that makes
				// result.toString() throw; obj is then null, or the reply if one was already
				// received.
				this.sendResult(64, position, result);
			}
		}
	}
}
