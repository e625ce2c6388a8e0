package com.alnotec.order;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * One handler is shared across three calls, so the most recent call receives results from any task
 * still running.
 */
public class OrderPaymentService {

	ServerRequester client = new ServerRequester();
	private Handler handler;

	protected void sendResult(int result, JSONObject jsonResult) {
		Message message = new Message();
		message.what = result;
		message.obj = jsonResult;
		handler.sendMessage(message);
	}

	public void confirmOrderPay(Activity activity, Handler handler, String orderId, String payMethod) {
		this.handler = handler;
		ConfirmOrderPayTask service = new ConfirmOrderPayTask(this, orderId, payMethod, activity);
		service.start();
	}

	public void submitOrder(Activity activity, Handler handler, String orderType, String payNo, String reserveId, String integral, String discountCoupon,
			String walletMoney, Double payMoney, String payType, Double totalMoney) {
		this.handler = handler;
		// The task constructor takes these arguments in a different order than submitOrder does.
		// Match them by name when editing either signature.
		SubmitOrderTask service = new SubmitOrderTask(this, payNo, integral, discountCoupon, payMoney, payType, walletMoney, totalMoney, orderType, reserveId, activity);
		service.start();
	}

	public void cancelOrderPay(Activity activity, Handler handler, String orderId, String payMethod) {
		this.handler = handler;
		CancelOrderPayTask service = new CancelOrderPayTask(this, orderId, payMethod, activity);
		service.start();
	}
}
