/*
 * Entry point for order payment actions. Each public method wraps the caller's Handler in a fresh
 * OrderPaymentService via forHandler and starts a worker thread with that wrapper. Workers post
 * through the wrapper's shared client and report by calling sendResult on it, which turns a result
 * code and JSON reply into a Message.
 */
package com.alnotec.order;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * Each call binds its own handler, so a task's results go to the handler passed with the call that
 * started it.
 */
public class OrderPaymentService {

	ServerRequester client = new ServerRequester();
	private Handler handler;

	protected void sendResult(int result, JSONObject jsonResult) {
		Message message = new Message();
		message.what = result;
		message.obj = jsonResult;
		// handler is null on an instance not made by forHandler, so sendResult must only be called
		// on the wrappers.
		handler.sendMessage(message);
	}

	/**
	 * The copy shares this instance's ServerRequester but owns its own handler, so these calls
	 * never set this instance's handler field.
	 */
	private OrderPaymentService forHandler(Handler handler) {
		OrderPaymentService owner = new OrderPaymentService();
		owner.client = client;
		owner.handler = handler;
		return owner;
	}

	public void confirmOrderPay(Activity activity, Handler handler, String orderId, String payMethod) {
		ConfirmOrderPayTask service = new ConfirmOrderPayTask(forHandler(handler), orderId, payMethod, activity);
		service.start();
	}

	public void submitOrder(Activity activity, Handler handler, String orderType, String payNo, String reserveId, String integral, String discountCoupon,
			String walletMoney, Double payMoney, String payType, Double totalMoney) {
		// Arguments are reordered to match the SubmitOrderTask constructor, and orderType chooses
		// the endpoint inside that task.
		SubmitOrderTask service = new SubmitOrderTask(forHandler(handler), payNo, integral, discountCoupon, payMoney, payType, walletMoney, totalMoney, orderType, reserveId, activity);
		service.start();
	}

	public void cancelOrderPay(Activity activity, Handler handler, String orderId, String payMethod) {
		CancelOrderPayTask service = new CancelOrderPayTask(forHandler(handler), orderId, payMethod, activity);
		service.start();
	}
}
