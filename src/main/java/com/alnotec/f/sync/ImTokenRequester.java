/*
 * Fetches the IM token in the background. startTokenFetch stores the caller's Handler and starts
 * an ImTokenThread, which uses helper and reports through sendResult as a Message with the code in
 * what and the JSON in obj.
 */
package com.alnotec.f.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * 即时消息令牌请求器，管理令牌获取的异步操作
 */
public class ImTokenRequester {

	public ImTokenRequester() {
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

	public void startTokenFetch(Activity activity, Handler handler) {
		this.handler = handler;
		ImTokenThread worker = new ImTokenThread(this, activity);
		worker.start();
	}
}
