/*
 * Sends the current member's sign-up for an activity, passing detailActivity.twitterId as
 * activityId and the device id from TelephonyManager to postRequest. The response lands in
 * detailActivity.resultJson. An rspCode of "0000" sends message 14; any other code, a null
 * response or any exception sends 15.
 */
package com.alnotec.view.socialbusiness.friendcircle.activity;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class ApplyActivityThread extends Thread {
	final ActivityDetailActivity detailActivity;

	ApplyActivityThread(ActivityDetailActivity activity) {
		detailActivity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			TelephonyManager manager = (TelephonyManager) detailActivity.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = manager.getDeviceId();

			JSONObject reqBody = new JSONObject();
			reqBody.put("memberId", AppConfig.UserSession.getMemberId());
			reqBody.put("activityId", detailActivity.twitterId);
			JSONObject rspbody = new JSONObject();
			detailActivity.resultJson = detailActivity.requestHelper.postRequest(detailActivity,
					"/inter/activity/activity_applyActivity.action", imei, reqBody, rspbody, "ACTIVITY0004",
					AppConfig.UserSession.getToken());
			// A null response is reported as failure 15 without reading rspHeader.
			if (detailActivity.resultJson != null) {
				if (detailActivity.resultJson.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
					detailActivity.sendMessageWhat(14);
				} else {
					detailActivity.sendMessageWhat(15);
				}
			} else {
				detailActivity.sendMessageWhat(15);
			}

		} catch (Exception e) {
			e.printStackTrace();
			detailActivity.sendMessageWhat(15);
		}

	}
}
