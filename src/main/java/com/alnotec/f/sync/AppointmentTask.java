/*
 * Posts one coach booking to the server off the main thread and reports the outcome to its
 * AppointmentBooker. run packs the fourteen booking fields into mobileParams and sends them
 * through the owner's ServerRequester with the session token. The reply's rspHeader.rspCode then
 * picks the message code: 92 for 0000, and 93 for any other code, a null reply or an exception.
 */
package com.alnotec.f.sync;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

import com.alnotec.util.AppConfig;

class AppointmentTask extends Thread {
	final AppointmentBooker owner;

	private final String coachId;

	private final String memberId;

	private final String fitTimes;

	private final String startTimes;

	private final String endTimes;

	private final String telephone;

	private final String address;

	private final String lon;

	private final String lat;

	private final String cost;

	private final String num;

	private final String totalCost;

	private final String reserveType;

	private final String tip;

	private final Activity activity;

	/**
	 * Kept as a field so the catch block can forward whatever reply arrived before parsing failed;
	 * it is null if postRequest itself threw.
	 */
	JSONObject response;

	AppointmentTask(AppointmentBooker appointmentBooker, String coachId,
			String memberId, String fitTimes, String startTimes,
			String endTimes, String telephone, String address, String lon,
			String lat, String cost, String num, String totalCost,
			String reserveType, String tip, Activity ac) {
		super();
		owner = appointmentBooker;
		this.coachId = coachId;
		this.memberId = memberId;
		this.fitTimes = fitTimes;
		this.startTimes = startTimes;
		this.endTimes = endTimes;
		this.telephone = telephone;
		this.address = address;
		this.lon = lon;
		this.lat = lat;
		this.cost = cost;
		this.num = num;
		this.totalCost = totalCost;
		this.reserveType = reserveType;
		this.tip = tip;
		activity = ac;
	}

	public void run() {
		super.run();
		try {
			JSONObject mobileParams = new JSONObject();
			mobileParams.put("coachId", coachId);
			mobileParams.put("memberId", memberId);
			mobileParams.put("fitTimes", fitTimes);
			mobileParams.put("startTimes", startTimes);
			mobileParams.put("endTimes", endTimes);
			mobileParams.put("telephone", telephone);
			mobileParams.put("address", address);
			// String.valueOf turns a null into the text "null", so lon, lat, cost and totalCost
			// always appear in the request; a null in the other fields makes put drop that key.
			mobileParams.put("lon", String.valueOf(lon));
			mobileParams.put("lat", String.valueOf(lat));
			mobileParams.put("cost", String.valueOf(cost));
			mobileParams.put("num", num);
			mobileParams.put("totalCost", String.valueOf(totalCost));
			mobileParams.put("reserveType", reserveType);
			mobileParams.put("tip", tip);
			JSONObject sysHeader = new JSONObject();
			response = owner.api.postRequest(activity,
					"/inter/coach/appointFitness_appointmenCoach.action",
					AppConfig.serverUrl, mobileParams, sysHeader,
					"COACH0007", AppConfig.UserSession.getToken());
			Log.i("JsonGerenYuejianResult", "JsonGerenYuejianResult"
					+ response.toString());
			if (response != null) {
				// 返回结果
				String rspCode = response.getJSONObject("rspHeader")
						.getString("rspCode");
				if (rspCode.equals("0000")) {
					// 92 and 93 are the success and failure codes the caller's handler must switch
					// on for a booking.
					owner.sendResult(92, response);
				} else {
					owner.sendResult(93, response);
				}
			} else {
				owner.sendResult(93, response);
			}
		} catch (Exception e) {

			e.printStackTrace();
			owner.sendResult(93, response);
		}
	}
}
