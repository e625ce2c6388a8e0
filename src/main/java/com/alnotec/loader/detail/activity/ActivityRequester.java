package com.alnotec.loader.detail.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * Option lists of the screening screen. Each answer is posted to the handler: the success what on
 * rspCode "0000", otherwise the failure what, with the response (or null) as obj.
 */
public class ActivityRequester {

	private ServerRequester client = new ServerRequester();

	/** 活动类型列表：17 成功，18 失败 */
	public void loadFindFriendsTypes(Activity activity, Handler handler) {
		request(activity, handler, "/inter/activity/activity_findFriendsActivityTypeList.action", "ACTIVITY0002", 17, 18);
	}

	/** 年龄段列表：10 成功，11 失败 */
	public void loadAgeSections(Activity activity, Handler handler) {
		request(activity, handler, "/inter/activity/activity_findAgeSectionList.action", "ACTIVITY0003", 10, 11);
	}

	private void request(final Activity activity, final Handler handler, final String path, final String reqCode,
			final int success, final int failure) {
		new Thread() {
			@Override
			public void run() {
				JSONObject result = null;
				int what = failure;
				try {
					result = client.postRequest(activity, path, AppConfig.serverUrl, new JSONObject(), new JSONObject(),
							reqCode, AppConfig.UserSession.getToken());
					if (result != null && result.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
						what = success;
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
