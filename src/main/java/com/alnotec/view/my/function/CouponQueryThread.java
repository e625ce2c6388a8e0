/*
 * Background thread that requests one page of the member's discount coupons, keeps the JSON reply
 * in activity.result and signals the activity with 17 when rspHeader.rspCode is "0000", otherwise
 * 18.
 */
package com.alnotec.view.my.function;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class CouponQueryThread extends Thread {

	final MyCoupons activity;
	private final int page;

	CouponQueryThread(MyCoupons activity, int page) {
		this.activity = activity;
		this.page = page;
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
			// The member ID travels in the first JSON object and the page number in the second, so
			// the caller alone decides which page is fetched.
			jsonObj2.put("pageno", page);
			activity.result = activity.couponRequest.postRequest(activity,
					"/inter/disCou_queryDisCoupon.action", imei, jsonObj1,
					jsonObj2, "MEMBER0019",
					AppConfig.UserSession.getToken());
			if (activity.result.getJSONObject("rspHeader").getString("rspCode")
					.equals("0000")) {
				activity.sendHandlerMessage(17);
			} else {
				activity.sendHandlerMessage(18);
			}
		} catch (Exception e) {
			// A failed request, a reply without rspHeader or any JSON error ends here and sends 18
			// as well, so the activity sees a single failure signal.
			activity.sendHandlerMessage(18);
			e.printStackTrace();
		}
	}

}
