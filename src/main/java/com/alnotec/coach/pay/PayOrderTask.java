/*
 * Worker thread that submits a wallet payment of a given total and pay type for the session
 * member. It reports through PayService.sendResult: 17 on rspCode 0000, 11 on any other rspCode,
 * and 18 for a missing header or an exception.
 */
package com.alnotec.coach.pay;

import android.app.Activity;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class PayOrderTask extends Thread {
	final PayService service;

	private final String totalMoney;
	private final String payType;
	private final Activity activity;
	private JSONObject response;

	PayOrderTask(PayService service, String totalMoney, String payType, Activity activity) {
		this.service = service;
		this.totalMoney = totalMoney;
		this.payType = payType;
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			// A null totalMoney skips the request and sends no message; payType is not checked at
			// all.
			if (totalMoney != null) {
				JSONObject params = new JSONObject();
				params.put("totalMoney", totalMoney);
				params.put("payType", payType);
				// totalMoney and payType are posted as the caller's strings, without conversion.
				params.put("memberId", AppConfig.UserSession.getMemberId());

				JSONObject result = new JSONObject();

				response = service.client.postRequest(activity, "/inter/wallet_payOrder.action", AppConfig.serverUrl, params, result, "TREASURE0002",
						AppConfig.UserSession.getToken());

				JSONObject rspHeader = response.getJSONObject("rspHeader");

				if (rspHeader == null) {
					service.sendResult(18, response);
				} else {
					String rspCode = rspHeader.getString("rspCode");
					if (rspCode.equals("0000")) {
						service.sendResult(17, response);
					} else {
						service.sendResult(11, response);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			service.sendResult(18, response);
		}

	}

}
