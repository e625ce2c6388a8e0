/*
 * Worker thread that confirms payment of an order for the session member. It posts to the card
 * order endpoint when payMethod is onCard and to the coach order endpoint otherwise. It then
 * reports 10 on rspCode 0000, or 11 for any other outcome, through the handler bound to its
 * OrderPaymentService.
 */
package com.alnotec.order;

import android.app.Activity;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class ConfirmOrderPayTask extends Thread {
	final OrderPaymentService service;

	private final String orderId;
	private final Activity activity;
	private final String payMethod;
	private JSONObject response;

	ConfirmOrderPayTask(OrderPaymentService service, String orderId, String payMethod, Activity activity) {
		this.service = service;
		this.orderId = orderId;
		this.payMethod = payMethod;
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			// A null orderId ends the thread with no message.
			if (orderId != null) {
				JSONObject params = new JSONObject();
				params.put("orderId", orderId);
				params.put("memberId", AppConfig.UserSession.getMemberId());

				JSONObject result = new JSONObject();

				// This is an exact, case-sensitive match, so any other value, such as ONCARD, goes
				// to the coach endpoint. A null payMethod throws and yields 11.
				if (payMethod.equals("onCard")) {
					response = service.client.postRequest(activity, "/inter/order_confirmPay.action", AppConfig.serverUrl, params, result, "ORDER0003",
							AppConfig.UserSession.getToken());
				} else {
					response = service.client.postRequest(activity, "/inter/coach/order_confirmPay.action", AppConfig.serverUrl, params, result, "COACHORDER0002",
							AppConfig.UserSession.getToken());
				}

				JSONObject rspHeader = response.getJSONObject("rspHeader");

				if (rspHeader == null) {
					service.sendResult(11, response);
				} else {
					String rspCode = rspHeader.getString("rspCode");
					if (rspCode.equals("0000")) {
						service.sendResult(10, response);
					} else {
						service.sendResult(11, response);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// response is null when postRequest threw, so 11 can carry a null obj.
			service.sendResult(11, response);
		}

	}

}
