/*
 * Handler that turns a user-info reply (code 169) into a chat notification. It uses the reply's
 * nickName, headerPhoto and userId, with the activity's chatTitle as the text.
 */
package com.alnotec.view.chat;

import android.os.Handler;
import android.os.Message;

import com.alnotec.util.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class UserCardHandler extends Handler {

	final ChatActivity activity;

	UserCardHandler(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 169:
			try {
				// msg.obj is parsed from its string form; bad JSON or a missing key is caught, and
				// then no notification is shown.
				JSONObject jsonObject = new JSONObject(msg.obj.toString());
				NotificationHelper.showChatNotification(activity,
						jsonObject.getString("nickName"), activity.chatTitle,
						jsonObject.getString("headerPhoto"),
						jsonObject.getString("userId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

}
