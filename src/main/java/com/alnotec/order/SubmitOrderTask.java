/*
 * Worker thread that builds an order payment request from the caller's amounts, discounts and pay
 * details. It posts the request to the card order endpoint when orderType is onCard and to the
 * coach order endpoint otherwise. Blank optional fields are sent as empty strings, a blank
 * walletMoney is left out, and reserveId is added only for reservation order types. It reports 17
 * on rspCode 0000 and 18 for any other outcome through the handler bound to its
 * OrderPaymentService.
 */
package com.alnotec.order;

import android.app.Activity;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ValidateUtils;

import org.json.JSONObject;

class SubmitOrderTask extends Thread {
	final OrderPaymentService service;

	private final String payNo;

	private final String integral;

	private final String discountCoupon;

	private final Double payMoney;

	private final String payType;

	private final String walletMoney;

	private final Double totalMoney;
	private final String orderType;
	private final String reserveId;
	private final Activity activity;
	private JSONObject response;

	SubmitOrderTask(OrderPaymentService service, String payNo, String integral, String discountCoupon, Double payMoney, String payType, String walletMoney, Double totalMoney,
			String orderType, String reserveId, Activity activity) {
		this.service = service;
		this.payNo = payNo;
		this.integral = integral;
		this.discountCoupon = discountCoupon;
		this.payMoney = payMoney;
		this.payType = payType;
		this.walletMoney = walletMoney;
		this.totalMoney = totalMoney;
		this.orderType = orderType;
		this.reserveId = reserveId;
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			JSONObject params = new JSONObject();
			params.put("memberId", AppConfig.UserSession.getMemberId());

			// When payNo fails the check, an empty string is sent instead of leaving the key out,
			// so the server always receives payNo. integral and discountCoupon follow the same
			// pattern.
			if (ValidateUtils.areAllNotEmpty(new String[]{payNo})) {
				params.put("payNo", payNo);
			} else {
				params.put("payNo", "");
			}
			if (ValidateUtils.areAllNotEmpty(new String[]{integral})) {
				params.put("integral", integral);
			} else {
				params.put("integral", "");
			}
			if (ValidateUtils.areAllNotEmpty(new String[]{discountCoupon})) {
				params.put("discountCoupon", discountCoupon);
			} else {
				params.put("discountCoupon", "");
			}
			// payMoney must be non-null, because a null throws here and yields 18. A zero payment
			// blanks payType: 0.0 posts payMoney "0.0" with payType "", while 35.5 posts "35.5"
			// with the caller's payType.
			if (payMoney.doubleValue() == 0.0) {
				params.put("payMoney", payMoney + "");
				params.put("payType", "");
			} else {
				params.put("payMoney", payMoney + "");
				params.put("payType", payType);
			}
			// Unlike the fields above, a walletMoney that fails the check is omitted rather than
			// sent empty.
			if (ValidateUtils.areAllNotEmpty(new String[]{walletMoney}))
				params.put("walletMoney", walletMoney);

			// Concatenation means the check sees text: 120.5 becomes "120.5", and a null
			// totalMoney becomes "null".
			if (ValidateUtils.areAllNotEmpty(new String[]{totalMoney + ""}))
				params.put("totalMoney", totalMoney + "");
			else
				params.put("totalMoney", "");

			// orderType must be non-null. Only these four values carry reserveId, and none of them
			// is onCard, so all four use the coach endpoint.
			if (orderType.equals("OrderCoach") || orderType.equals("GerenOrderCoach") || orderType.equals("PrivateChatCoach") || orderType.equals("toPay")) {
				params.put("reserveId", reserveId);
			}

			JSONObject result = new JSONObject();

			if (orderType.equals("onCard")) {
				response = service.client.postRequest(activity, "/inter/order_payOrder.action", AppConfig.serverUrl, params, result, "ORDER0002", AppConfig.UserSession.getToken());
			} else {
				response = service.client.postRequest(activity, "/inter/coach/order_payOrder.action", AppConfig.serverUrl, params, result, "COACHORDER0001",
						AppConfig.UserSession.getToken());

			}

			JSONObject rspHeader = response.getJSONObject("rspHeader");

			if (rspHeader == null) {
				service.sendResult(18, response);
			} else {
				String rspCode = rspHeader.getString("rspCode");
				if (rspCode.equals("0000")) {
					service.sendResult(17, response);
				} else {
					service.sendResult(18, response);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// response is null if postRequest threw, so 18 may carry a null obj.
			service.sendResult(18, response);
		}

	}

}
