/*
 * Starts a friend check in the background and relays its outcome. startFriendCheck stores the
 * caller's Handler and starts a FriendCheckThread, which uses helper and calls sendResult;
 * sendResult posts a Message with the result code as what and the server JSON as obj.
 */
package com.alnotec.f.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * 即时消息好友验证请求器，管理验证环节的异步操作
 */
public class FriendCheckRequester {

	public FriendCheckRequester() {
		this.helper = new ServerRequester();
	}

	private Handler handler;
	ServerRequester helper;

	protected void sendResult(int action, JSONObject result) {
		Message msg = new Message();
		msg.what = action;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	public void startFriendCheck(Activity activity, Handler handler, String friendId) {
		this.handler = handler;
		FriendCheckThread worker = new FriendCheckThread(this, friendId, activity);
		worker.start();
	}
}
