/*
 * Background thread that posts a coupon code for the current member to the exchange action and
 * keeps the JSON reply in activity.response. It then signals the activity through
 * sendHandlerMessage: 14 when rspHeader.rspCode is "0000", 15 for any other code.
 */
package com.alnotec.view.my.function;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class CouponExchangeThread extends Thread {

	final MyCoupons activity;
	private final String code;

	CouponExchangeThread(MyCoupons activity, String code) {
		this.activity = activity;
		this.code = code;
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
			jsonObj1.put("couponCode", code);
			JSONObject jsonObj2 = new JSONObject();
			// The second JSON object goes out empty; the device ID from TelephonyManager, the
			// "MEMBER0021" request code and the session token are passed to postRequest beside it.
			activity.response = activity.couponRequest.postRequest(activity,
					"/inter/disCou_exchangeCouponCode.action", imei, jsonObj1,
					jsonObj2, "MEMBER0021",
					AppConfig.UserSession.getToken());
			if (activity.response.getJSONObject("rspHeader")
					.getString("rspCode").equals("0000")) {
				activity.sendHandlerMessage(14);
			} else {
				activity.sendHandlerMessage(15);
			}
		} catch (Exception e) {
			// An exception prints the trace and sends 15.
			e.printStackTrace();
			activity.sendHandlerMessage(15);
		}
	}

}
