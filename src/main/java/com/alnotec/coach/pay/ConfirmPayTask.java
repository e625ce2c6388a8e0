/*
 * Worker thread that confirms a wallet payment for an order id and reports 10 for rspCode 0000, or
 * 11 for any other code, a missing header or an exception, through PayService.sendResult.
 */
package com.alnotec.coach.pay;

import android.app.Activity;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class ConfirmPayTask extends Thread {
	final PayService service;

	private final String orderId;
	private final Activity activity;
	private JSONObject response;

	ConfirmPayTask(PayService service, String orderId, Activity activity) {
		this.service = service;
		this.orderId = orderId;
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			// Only null is screened out here, so an empty orderId is still posted. A null orderId
			// ends the thread with no message.
			if (orderId != null) {
				JSONObject params = new JSONObject();
				params.put("orderId", orderId);
				params.put("memberId", AppConfig.UserSession.getMemberId());

				JSONObject result = new JSONObject();
				response = service.client.postRequest(activity, "/inter/wallet_confirmPay.action", AppConfig.serverUrl, params, result, "TREASURE0003",
						AppConfig.UserSession.getToken());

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
			// Sent with a null obj when the request never returned.
			service.sendResult(11, response);
		}

	}

}
