/*
 * Worker thread that fetches order prices with an empty parameter object and reports 29 on rspCode
 * 0000, or 30 on any other code, a missing header or an exception, via
 * OrderPriceService.sendResult.
 */
package com.alnotec.order;

import android.app.Activity;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class GetPriceTask extends Thread {
	final OrderPriceService service;

	private final Activity activity;
	private JSONObject response;

	GetPriceTask(OrderPriceService service, Activity activity) {
		this.service = service;
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			// No member id is added here; the session token is the only session value passed to
			// postRequest.
			JSONObject params = new JSONObject();
			JSONObject result = new JSONObject();

			response = service.client.postRequest(activity, "/inter/order_getPrice.action", AppConfig.serverUrl, params, result, "ORDER0001", AppConfig.UserSession.getToken());

			JSONObject rspHeader = response.getJSONObject("rspHeader");

			if (rspHeader == null) {
				service.sendResult(30, response);
			} else {
				String rspCode = rspHeader.getString("rspCode");

				if (rspCode.equals("0000")) {
					service.sendResult(29, response);
				} else {
					service.sendResult(30, response);
				}
			}

		} catch (Exception e) {
			service.sendResult(30, response);
			e.printStackTrace();
		}
	}
}
