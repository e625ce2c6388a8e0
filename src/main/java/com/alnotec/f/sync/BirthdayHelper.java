/*
 * Updates the member's birthday on a BirthdayUpdateTask thread. startBirthdayUpdate stores the
 * caller's handler before starting the task, so the task's sendResult calls deliver code 75 or 76
 * to that handler.
 */
package com.alnotec.f.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import com.alnotec.util.ServerRequester;

public class BirthdayHelper {
	// 生日设置界面的handler
	private Handler handler;

	ServerRequester api;

	public BirthdayHelper() {
		super();
		api = new ServerRequester();
	}

	protected void sendResult(int id, JSONObject result) {
		Message msg = new Message();
		msg.what = id;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	public void startBirthdayUpdate(Activity ac, Handler com_Handler,
			String birValue) {
		handler = com_Handler;
		BirthdayUpdateTask task = new BirthdayUpdateTask(this, birValue, ac);
		task.start();

	}
}
