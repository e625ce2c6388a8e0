/*
 * Sends the new password and the SMS verification code, with the session member id, to the
 * update-password action on a background thread, keeping the reply in resultJson. On rspCode
 * "0000" it first stores the new password in pendingPassword and then sends 10. A missing header,
 * any other code or any exception sends 11.
 */
package com.alnotec.view.my.edituserinfo;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class ResetPasswordThread extends Thread {
	final SttringPwdActivity activity;
	private final String newPassword;
	private final String validCode;

	ResetPasswordThread(SttringPwdActivity sttringPwdActivity, String strNewPassword, String strValidCode) {
		super();
		this.activity = sttringPwdActivity;
		this.newPassword = strNewPassword;
		this.validCode = strValidCode;
	}

	@Override
	public void run() {
		super.run();
		try {
			TelephonyManager manager = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceID = manager.getDeviceId();
			JSONObject reqParameter = new JSONObject();
			reqParameter.put("newPassword",newPassword);
			reqParameter.put("validCode",validCode);
			reqParameter.put("memberId",AppConfig.UserSession.getMemberId());
			
			JSONObject sysParameter = new JSONObject();
			activity.resultJson = activity.requestClient.postRequest(activity, "/inter/member_updatePassword.action",
					deviceID, reqParameter, sysParameter,
					"MEMBER0007",
					AppConfig.UserSession.getToken());
			JSONObject rspObject= activity.resultJson.getJSONObject("rspHeader");
			if (rspObject==null) {
				activity.sendMessage(11);
			}else{
				if (rspObject.getString("rspCode").equals("0000")) {
					// pendingPassword has to be set before message 10 is queued, because the
					// activity's handler reads it to save the password when it processes that
					// message.
					activity.pendingPassword = newPassword;
					activity.sendMessage(10);
				} else {
					activity.sendMessage(11);
				}
			}
			

		} catch (Exception e) {
			e.printStackTrace();
			activity.sendMessage(11);
			
		}
	}
}
