/*
 * Starts a ClearSysMsgTask and forwards its 145 or 146 result to the handler passed to
 * clearMessages. Each call replaces the stored handler, so a task still running reports to the
 * latest one.
 */
package com.alnotec.f.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import com.alnotec.util.ServerRequester;

public class MessageClearer {
	// 删除所有系统消息的handler
	private Handler handler;

	ServerRequester api;

	public MessageClearer() {
		super();
		api = new ServerRequester();
	}

	protected void sendResult(int id, JSONObject result) {
		Message msg = new Message();
		msg.what = id;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	public void clearMessages(Activity ac, Handler mHandler, String type) {
		handler = mHandler;
		ClearSysMsgTask task = new ClearSysMsgTask(this, type, ac);
		task.start();
	}
}
