/*
 * Worker thread that asks the server to cancel payment of an order. It uses the card endpoint when
 * payMethod is onCard and the coach endpoint otherwise. Only the order id is posted, and the
 * service is used only for its client.
 */
package com.alnotec.order;

import android.app.Activity;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class CancelOrderPayTask extends Thread {
	final OrderPaymentService service;

	private final String orderId;
	private final Activity activity;
	private final String payMethod;

	CancelOrderPayTask(OrderPaymentService service, String orderId, String payMethod, Activity activity) {
		this.service = service;
		this.orderId = orderId;
		this.payMethod = payMethod;
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			// A null orderId skips the request altogether.
			if (orderId != null) {
				JSONObject params = new JSONObject();
				params.put("orderId", orderId);

				JSONObject result = new JSONObject();
				JSONObject backResult;
				// payMethod must be non-null once orderId is; a null value throws here and is
				// caught below.
				if (payMethod.equals("onCard")) {
					backResult = service.client.postRequest(activity, "/inter/order_cancelPay.action", AppConfig.serverUrl, params, result, "ORDER0004",
							AppConfig.UserSession.getToken());
				} else {
					backResult = service.client.postRequest(activity, "/inter/coach/order_cancelPay.action", AppConfig.serverUrl, params, result, "COACHORDER0003",
							AppConfig.UserSession.getToken());
				}

				JSONObject rspHeader = backResult.getJSONObject("rspHeader");

				if (rspHeader != null) {
					// the response code is read but its result is not used
					rspHeader.getString("rspCode").equals("0000");
				}

			}

		} catch (Exception e) {
			// Every failure, including a missing rspHeader, ends here with only a printed stack
			// trace.
			e.printStackTrace();
		}

	}

}
