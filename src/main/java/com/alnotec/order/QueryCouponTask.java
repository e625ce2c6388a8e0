/*
 * Worker thread that lists the session member's coupons with status 01 for one page. It reports 17
 * on rspCode 0000, or 18 on a null reply, another code or an exception, through
 * CouponQueryService.sendResult.
 */
package com.alnotec.order;

import android.app.Activity;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class QueryCouponTask extends Thread {
	final CouponQueryService service;

	private final int pageNo;
	private final Activity activity;
	private JSONObject response;

	QueryCouponTask(CouponQueryService service, int pageNo, Activity activity) {
		this.service = service;
		this.pageNo = pageNo;
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			String memberId = AppConfig.UserSession.getMemberId();
			JSONObject params = new JSONObject();
			params.put("memberId", memberId);
			params.put("status", "01");

			JSONObject result = new JSONObject();
			// The page number goes in the second object handed to postRequest, not in params.
			result.put("pageno", pageNo);

			response = service.client.postRequest(activity, "/inter/disCou_queryDisCoupon.action", AppConfig.serverUrl, params, result, "MEMBER0019",
					AppConfig.UserSession.getToken());

			// A null reply is handled here, while a missing rspHeader or rspCode throws and is
			// sent as 18 from the catch.
			if (response != null) {
				JSONObject rspHeader = response.getJSONObject("rspHeader");
				if (rspHeader.getString("rspCode").equals("0000")) {
					service.sendResult(17, response);
				} else {
					service.sendResult(18, response);
				}
			} else {
				service.sendResult(18, response);
			}
		} catch (Exception e) {
			e.printStackTrace();
			service.sendResult(18, response);
		}

	}
}
