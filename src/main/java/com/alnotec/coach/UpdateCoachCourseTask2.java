/*
 * Worker thread that sends caller-built course update parameters to the coach service and reports
 * 69 on rspCode 0000, else 70. The reply is stored in the service's shared myReserves field, and
 * that same object becomes the message payload.
 */
package com.alnotec.coach;

import android.app.Activity;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class UpdateCoachCourseTask2 extends Thread {

	private final Activity activity;
	private final JSONObject params;

	final ReserveDataApi service;

	UpdateCoachCourseTask2(ReserveDataApi service, Activity activity, JSONObject params) {
		this.service = service;
		this.activity = activity;
		// params is used exactly as given; no session fields are added to it here.
		this.params = params;
	}

	@Override
	public void run() {
		super.run();
		try {
			ServerRequester client = new ServerRequester();
			JSONObject result = new JSONObject();
			service.myReserves = client.postRequest(activity, "/inter/coach/coachReserve_updateCoachCourse.action", AppConfig.serverUrl, params, result, "COACH0002", AppConfig.UserSession.getToken());
			JSONObject rspHeader = service.myReserves.getJSONObject("rspHeader");

			if (rspHeader == null) {
				service.sendResult(70, service.myReserves);
			} else {
				String rspCode = rspHeader.getString("rspCode");
				if (rspCode.equals("0000")) {
					service.sendResult(69, service.myReserves);
				} else {
					service.sendResult(70, service.myReserves);
				}
			}
		} catch (Exception e) {
			// If postRequest threw, myReserves was not reassigned and may still hold an earlier
			// reply, which is then sent with 70.
			service.sendResult(70, service.myReserves);
			e.printStackTrace();
		}
	}
}
