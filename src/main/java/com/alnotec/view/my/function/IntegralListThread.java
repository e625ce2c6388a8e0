/*
 * Background thread that requests the member's integral records, keeps the JSON reply in
 * activity.response and calls sendMessage with 17 when rspHeader.rspCode is "0000", otherwise 18.
 */
package com.alnotec.view.my.function;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

/**
 * request integral list
 */
class IntegralListThread extends Thread {

	final IntegralRecordActivity activity;

	IntegralListThread(IntegralRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			TelephonyManager tm = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			String memberId = AppConfig.UserSession.getMemberId();
			JSONObject jsonObj1 = new JSONObject();
			jsonObj1.put("memberId", memberId);
			JSONObject jsonObj2 = new JSONObject();
			activity.response = activity.helper.postRequest(
					activity, "/inter/integral_listIntegral.action", imei,
					jsonObj1, jsonObj2, "MEMBER0004",
					AppConfig.UserSession.getToken());
			if (activity.response.getJSONObject("rspHeader")
					.getString("rspCode").equals("0000")) {
				activity.sendMessage(17);
			} else {
				activity.sendMessage(18);
			}
		} catch (Exception e) {
			// Any exception, including a reply without rspHeader, sends 18 before printing the
			// trace, the same signal as a code other than "0000".
			activity.sendMessage(18);
			e.printStackTrace();
		}
	}

}
