/*
 * Fetches the logged-in user's profile in the background. startUserInfoFetch stores the caller's
 * Handler and starts a UserInfoThread, which uses helper and reports through sendResult with the
 * code in what and the JSON in obj.
 */
package com.alnotec.f.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * 用户信息请求器，管理用户数据获取的异步操作
 */
public class UserInfoRequester {

	public UserInfoRequester() {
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

	public void startUserInfoFetch(Activity activity, Handler handler) {
		this.handler = handler;
		UserInfoThread worker = new UserInfoThread(this, activity);
		worker.start();
	}
}
