/*
 * Broadcast receiver in ChatActivity for incoming chat messages. A message whose "id" extra
 * matches the open chat's userId is built into a ChatMessage by type and saved in the per-user
 * database. If the save succeeds it is appended to the message list, and onDone runs afterwards. A
 * message from anyone else only sets chatTitle to a preview and asks messageStore to fetch the
 * sender's info with refreshHandler.
 */
package com.alnotec.view.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alnotec.model.ChatMessage;
import com.alnotec.util.AppConfig;
import com.alnotec.chat.DbHelper;
import com.alnotec.chat.MessageDbUtil;
import com.alnotec.chat.MessageFactory;

class NewMessageReceiver extends BroadcastReceiver {

	final ChatActivity activity;

	NewMessageReceiver(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			// The database is opened for every non-null broadcast and closed at the end of that
			// branch, whatever type arrived.
			DbHelper dbHelper = new DbHelper(context, "jianjian.db", null,
					activity.dbVersion, activity.userId);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Calling equals on userId means a missing "id" extra is handled as a message from
			// another chat.
			if (activity.userId.equals(intent.getStringExtra("id"))) { // 消息来自当前会话
				String type = intent.getStringExtra("type");
				ChatMessage message = null;
				String messageId = intent.getStringExtra("messageId");
				Log.i("服务器发来的最新数据", messageId + "");
				String sendTime = intent.getStringExtra("sendTime");
				// Only a true result from saveMessage adds the message to the list, keyed as
				// userId-memberId-messageId, so the list follows what was stored. Types imgtv,
				// stk, psimgtv and psimgtvall build nothing, but onDone still runs.
				if (type.equals("text")) {
					message = MessageFactory.createTextMessage(
							intent.getStringExtra("content"), sendTime,
							activity.userId, "true");
					if (MessageDbUtil.saveMessage(db, activity.userId,
							message, activity.userId
									+ "-"
									+ AppConfig.UserSession.getMemberId() + "-"
									+ messageId))
						activity.messages.add(message);
				} else if (type.equals("voice")) {
					message = MessageFactory.createVoiceMessage(
							intent.getStringExtra("content"),
							intent.getStringExtra("duration"), sendTime,
							activity.userId, "true");
					if (MessageDbUtil.saveMessage(db, activity.userId,
							message, activity.userId
									+ "-"
									+ AppConfig.UserSession.getMemberId() + "-"
									+ messageId))
						activity.messages.add(message);
				} else if (type.equals("img")) {
					// fullImageUri stays null unless the broadcast carries contentPathlocal; the
					// thumbnail always comes from the "local" extra.
					String fullImageUri = null;
					if (intent.getStringExtra("contentPathlocal") != null) {
						fullImageUri = intent.getStringExtra("contentPathlocal");
					}
					message = MessageFactory.createImageMessage(
							intent.getStringExtra("local"), fullImageUri,
							sendTime, activity.userId, "true");
					if (MessageDbUtil.saveMessage(db, activity.userId,
							message, activity.userId
									+ "-"
									+ AppConfig.UserSession.getMemberId() + "-"
									+ messageId))
						activity.messages.add(message);
				} else if (type.equals("imgtv")) {
				} else if (type.equals("lbs")) {
					String content = intent.getStringExtra("content");
					// Missing coordinates default to 0 and are passed on as text, e.g. "0.0".
					Double lat = intent.getDoubleExtra("lat", 0);
					Double lng = intent.getDoubleExtra("lng", 0);
					String poi = intent.getStringExtra("poi");
					message = MessageFactory.createLocationMessage(content,
							poi, lat + "", lng + "", sendTime, activity.userId,
							"true");
					if (MessageDbUtil.saveMessage(db, activity.userId,
							message, activity.userId
									+ "-"
									+ AppConfig.UserSession.getMemberId() + "-"
									+ messageId))
						activity.messages.add(message);
				} else if (type.equals("stk")) {
				} else if (type.equals("psimgtv")) {
				} else if (type.equals("psimgtvall")) {
				}
				activity.onDone();
			} else {
				// Preview text: text messages show their content, voice, image and location use
				// bracketed labels, and the other types keep the previous chatTitle.
				String type = intent.getStringExtra("type");
				String messageId = intent.getStringExtra("messageId");
				if (type.equals("text")) {
					activity.chatTitle = intent.getStringExtra("content");
				} else if (type.equals("voice")) {
					activity.chatTitle = "[语音]";
				} else if (type.equals("img")) {
					activity.chatTitle = "[图片]";
				} else if (type.equals("imgtv")) {
				} else if (type.equals("lbs")) {
					activity.chatTitle = "[位置]";
				} else if (type.equals("stk")) {
				} else if (type.equals("psimgtv")) {
				} else if (type.equals("psimgtvall")) {
				}
				// The fetch is given the sender's id from the broadcast, not the open chat's
				// userId.
				activity.messageStore.startImUserInfoFetch(
						activity.refreshHandler, activity,
						intent.getStringExtra("id"));
			}
			db.close();
		}
	}

}
