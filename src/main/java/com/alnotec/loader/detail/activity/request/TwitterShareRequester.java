package com.alnotec.loader.detail.activity.request;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * Asks the server what to share for a post or an activity. The reply, data.entity{url, title,
 * photoPath}, goes to the handler as 177 on rspCode "0000", otherwise as 178 (obj is the reply or
 * null); the handler hands it to the share popup.
 */
public class TwitterShareRequester {

	private ServerRequester client = new ServerRequester();

	/** 动态分享内容：177 成功，178 失败 */
	public void requestTwitterShare(final Activity activity, final Handler handler, final String twitterId) {
		new Thread() {
			@Override
			public void run() {
				JSONObject result = null;
				int what = 178;
				try {
					JSONObject data = new JSONObject();
					data.put("memberId", AppConfig.UserSession.getMemberId());
					data.put("twitterId", twitterId);
					result = client.postRequest(activity, "/inter/twitter/twitter_getTwitterShare.action",
							AppConfig.serverUrl, data, new JSONObject(), "TWITTER0016", AppConfig.UserSession.getToken());
					if (result != null && result.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
						what = 177;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.what = what;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}.start();
	}
}
