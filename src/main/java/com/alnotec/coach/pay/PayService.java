/*
 * Starts one worker thread per wallet action, and each worker holds this service so it can use the
 * shared client and call sendResult with its result code and JSON reply. Each public call replaces
 * the handler field, and sendResult reads it only when a worker finishes, so overlapping calls all
 * report to the most recently given handler.
 */
package com.alnotec.coach.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

public class PayService {

	ServerRequester client = new ServerRequester();
	private Handler handler;

	protected void sendResult(int result, JSONObject jsonResult) {
		Message message = new Message();
		message.what = result;
		message.obj = jsonResult;
		// sendMessage posts to the handler's own looper, which moves the result from the worker
		// thread onto that looper's thread.
		handler.sendMessage(message);
	}

	public void confirmPay(Activity activity, Handler handler, String orderId) {
		this.handler = handler;
		ConfirmPayTask service = new ConfirmPayTask(this, orderId, activity);
		service.start();
	}

	public void payOrder(Activity activity, Handler handler, String totalMoney, String payType) {
		this.handler = handler;
		PayOrderTask service = new PayOrderTask(this, totalMoney, payType, activity);
		service.start();
	}

	public void cancelPay(Activity activity, Handler handler, String orderId) {
		this.handler = handler;
		CancelPayTask service = new CancelPayTask(this, orderId, activity);
		service.start();
	}

}
