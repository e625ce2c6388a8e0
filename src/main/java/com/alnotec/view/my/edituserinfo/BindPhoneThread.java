/*
 * On a worker thread, sends the member's new phone number, new password and SMS code through the
 * activity's shared request helper. It stores the reply in bindJson and hands a result code to
 * postMessage; BindingResultHandler handles those codes.
 */
package com.alnotec.view.my.edituserinfo;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

/**
 * Binds the number with its code and the new password (MEMBER0006). Posts 10 on "0000" and 11
 * otherwise, including any exception.
 */
class BindPhoneThread extends Thread {
	final BindingPhoneActivity activity;
	private final String phone;
	private final String password;
	private final String validCode;

	BindPhoneThread(BindingPhoneActivity bindingPhoneActivity, String strPhone, String strPassword, String strValidCode) {
		super();
		this.activity = bindingPhoneActivity;
		this.phone = strPhone;
		this.password = strPassword;
		this.validCode = strValidCode;
	}

	@Override
	public void run() {
		super.run();
		try {
			JSONObject reqParameter = new JSONObject();
			// The member id comes from the session, so the change applies to the logged-in member;
			// the three values go out exactly as passed in, with no checks here.
			reqParameter.put("memberId", AppConfig.UserSession.getMemberId());
			reqParameter.put("newTelephone", phone);
			reqParameter.put("newPassword", password);
			reqParameter.put("validCode", validCode);
			// bindJson is written before the message is posted, so case 11 of the handler can show
			// the server's own message; after an exception it keeps its earlier value, possibly
			// null, and a generic toast is shown.
			activity.bindJson = activity.requestHelper.postRequest(activity,
					"/inter/member_updateTelephone.action",
					AppConfig.serverUrl, reqParameter, new JSONObject(), "MEMBER0006",
					AppConfig.UserSession.getToken());
			if (activity.bindJson.getJSONObject("rspHeader")
					.getString("rspCode").equals("0000")) {
				activity.postMessage(10);
			} else {
				activity.postMessage(11);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.postMessage(11);
		}
	}
}
