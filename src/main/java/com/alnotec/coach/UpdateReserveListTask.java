/*
 * Worker thread that posts a pattern string and the session member id to the reserve list
 * endpoint, stores the reply in the service's shared reserveResult field, and reports 159 on
 * rspCode 0000 or 160 on any other outcome.
 */
package com.alnotec.coach;

import android.app.Activity;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class UpdateReserveListTask extends Thread {
	final ReserveDataApi service;
	private final String pattern;
	private final Activity activity;

	UpdateReserveListTask(ReserveDataApi service, String pattern, Activity activity) {
		this.service = service;
		this.pattern = pattern;
		this.activity = activity;

	}

	@Override
	public void run() {
		super.run();
		try {
			ServerRequester client = new ServerRequester();
			JSONObject params = new JSONObject();
			params.put("pattern", pattern);
			params.put("memberId", AppConfig.UserSession.getMemberId());
			JSONObject result = new JSONObject();

			// Assigning the field before the header checks means readers of reserveResult see the
			// same object that is sent as the message obj.
			service.reserveResult = client.postRequest(activity, "/inter/coach/coachReserve_updateReserveListConvert.action", AppConfig.serverUrl, params, result, "TREASURE0001",
					AppConfig.UserSession.getToken());

			JSONObject rspHeader = service.reserveResult.getJSONObject("rspHeader");

			if (rspHeader == null) {

				service.sendResult(160, service.reserveResult);
			} else {
				String rspCode = rspHeader.getString("rspCode");
				if (rspCode.equals("0000")) {

					service.sendResult(159, service.reserveResult);

				} else {
					service.sendResult(160, service.reserveResult);
				}
			}
		} catch (Exception e) {
			// On a failed request reserveResult keeps whatever it held before, either a previous
			// reply or null.
			service.sendResult(160, service.reserveResult);
			e.printStackTrace();
		}
	}

}
