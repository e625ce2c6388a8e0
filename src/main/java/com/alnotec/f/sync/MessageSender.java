/*
 * Stores the caller's handler and starts CityAreaByNameThread with the type and activity.
 * sendResult wraps a code and a JSON result into a Message for that handler.
 */
package com.alnotec.f.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

public class MessageSender {
	private Handler handler = new Handler();

	protected void sendResult(int id, JSONObject result) {
		Message msg = new Message();
		msg.what = id;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	public void loadMessages(Activity ac, Handler mHandler, String type) {
		handler = mHandler;
		CityAreaByNameThread task = new CityAreaByNameThread(this, type, ac);
		task.start();
	}
}
