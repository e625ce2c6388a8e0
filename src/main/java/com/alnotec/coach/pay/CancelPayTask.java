/*
 * Worker thread that cancels a wallet payment for an order id, using the owning PayService's
 * shared client and reporting 14 on rspCode 0000 or 15 otherwise. An order id that fails the
 * emptiness check skips the request and sends nothing.
 */
package com.alnotec.coach.pay;

import android.app.Activity;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ValidateUtils;

import org.json.JSONObject;

class CancelPayTask extends Thread {
	final PayService service;

	private final String orderId;
	private final Activity activity;
	private JSONObject response;

	CancelPayTask(PayService service, String orderId, Activity activity) {
		this.service = service;
		this.orderId = orderId;
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			// The utility takes an array, here with a single element; when the check fails the
			// thread ends without any message.
			if (ValidateUtils.areAllNotEmpty(new String[]{orderId})) {
				JSONObject params = new JSONObject();
				params.put("orderId", orderId);
				params.put("memberId", AppConfig.UserSession.getMemberId());

				JSONObject result = new JSONObject();

				response = service.client.postRequest(activity, "/inter/wallet_cancelPay.action", AppConfig.serverUrl, params, result, "TREASURE0004",
						AppConfig.UserSession.getToken());

				JSONObject rspHeader = response.getJSONObject("rspHeader");
				if (rspHeader == null) {
					service.sendResult(15, response);
				} else {
					String rspCode = rspHeader.getString("rspCode");
					if (rspCode.equals("0000")) {
						service.sendResult(14, response);
					} else {
						service.sendResult(15, response);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// response is a field that is still null if the request threw, so 15 may arrive with a
			// null obj.
			service.sendResult(15, response);
		}

	}

}
