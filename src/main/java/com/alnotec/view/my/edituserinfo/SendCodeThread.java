package com.alnotec.view.my.edituserinfo;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

/**
 * Requests a code for the number to bind (MEMBER0005). Sends 17 on "0000" to start the countdown,
 * and 18 otherwise.
 */
class SendCodeThread extends Thread {
	final BindingPhoneActivity activity;
	private final String phone;

	SendCodeThread(BindingPhoneActivity bindingPhoneActivity, String strPhone) {
		super();
		this.activity = bindingPhoneActivity;
		this.phone = strPhone;
	}

	@Override
	public void run() {
		super.run();
		try {
			JSONObject reqParameter = new JSONObject();
			reqParameter.put("memberId", AppConfig.UserSession.getMemberId());
			reqParameter.put("newTelephone", phone);
			activity.responseJson = activity.requestHelper.postRequest(activity,
					"/inter/member_getSmsCodeWhenUpdateTelephone.action",
					AppConfig.serverUrl, reqParameter, new JSONObject(), "MEMBER0005",
					AppConfig.UserSession.getToken());
			// A null response throws here and ends in 18 through the catch.
			if (activity.responseJson.getJSONObject("rspHeader")
					.getString("rspCode").equals("0000")) {
				activity.postMessage(17);
			} else {
				activity.postMessage(18);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.postMessage(18);
		}
	}
}
