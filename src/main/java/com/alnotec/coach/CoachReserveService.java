/*
 * Starts a background worker for a member id and relays that worker's outcome to the caller's
 * Handler as a Message whose what is a result code and whose obj is the JSON reply.
 */
package com.alnotec.coach;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

public class CoachReserveService {

	ServerRequester client = new ServerRequester();
	private Handler handler;

	protected void sendResult(int result, JSONObject jsonResult) {
		Message message = new Message();
		message.what = result;
		message.obj = jsonResult;
		handler.sendMessage(message);
	}

	public void requestReserve(Activity activity, Handler handler, String memberId) {
		// Stored before the worker starts, because sendResult reads this field from the worker
		// thread.
		this.handler = handler;
		GenderUpdateTask service = new GenderUpdateTask(this, memberId, activity);
		service.start();
	}
}
