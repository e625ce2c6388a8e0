/*
 * Starts a price lookup worker and forwards its result code and JSON reply to the caller's Handler
 * as a Message.
 */
package com.alnotec.order;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

public class OrderPriceService {

	ServerRequester client = new ServerRequester();
	private Handler handler;

	protected void sendResult(int result, JSONObject jsonResult) {
		Message message = new Message();
		message.what = result;
		message.obj = jsonResult;
		handler.sendMessage(message);
	}

	public void getPrice(Activity activity, Handler handler) {
		// Set before start so the worker always finds a handler when it reports.
		this.handler = handler;
		GetPriceTask task = new GetPriceTask(this, activity);
		task.start();
	}

}
