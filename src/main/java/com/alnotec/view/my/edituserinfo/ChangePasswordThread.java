/*
 * Runs the password change request off the UI thread. It sends the member id with the old and new
 * password to the update-password action and stores the raw reply in the activity's response
 * field. It then reports 17 through postResult when rspHeader.rspCode is "0000", and 18 for any
 * other code or any exception.
 */
package com.alnotec.view.my.edituserinfo;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class ChangePasswordThread extends Thread {
	final EditPassWordActivity activity;
	private final String oldPassword;
	private final String newPassword;

	/**
	 * 构造方法
	 */
	ChangePasswordThread(EditPassWordActivity editPassWordActivity, String strOldPassword, String strNewPassword) {
		super();
		this.activity = editPassWordActivity;
		this.oldPassword = strOldPassword;
		this.newPassword = strNewPassword;
	}

	@Override
	public void run() {
		super.run();
		try {
			TelephonyManager manager = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceID = manager.getDeviceId();
			String memberId= AppConfig.UserSession.getMemberId();
			JSONObject reqParameter = new JSONObject();
			reqParameter.put("memberId",
					memberId);
			reqParameter.put("oldPassword",oldPassword);
			reqParameter.put("newPassword",newPassword);
			JSONObject sysParameter = new JSONObject();
			activity.response = activity.api.postRequest(activity,
					"/inter/member_updatePassword.action",
					deviceID, reqParameter, sysParameter,
					"MEMBER0007",
					AppConfig.UserSession.getToken());

			// A reply without rspHeader or rspCode throws here, and the catch below turns that
			// into the same 18 as a rejected request, so the activity sees a single failure code.
			if (activity.response.getJSONObject("rspHeader")
					.getString("rspCode").equals("0000")) {

				activity.postResult(17);
			} else {
				activity.postResult(18);
			}

		} catch (Exception e) {

			e.printStackTrace();
			activity.postResult(18);
		}
	}
}
