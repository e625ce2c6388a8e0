/*
 * Requests a password-recovery verification code for the given telephone on a background thread,
 * sending only that number as request data along with the session token. The reply is left in
 * validCodeResponse so the activity's 18 branch can show the server's message. The activity gets
 * 17 on rspCode "0000", and 18 otherwise or on any exception.
 */
package com.alnotec.view.my.edituserinfo;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class GetValidCodeThread extends Thread {
	final SttringPwdActivity activity;
	private final String telephone;

	GetValidCodeThread(SttringPwdActivity sttringPwdActivity, String telephone) {
		super();
		this.activity = sttringPwdActivity;
		this.telephone = telephone;
	}

	/**
	 * 发送给后台获取验证码请求
	 */
	@Override
	public void run() {
		super.run();
		try {
			TelephonyManager manager = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceID = manager.getDeviceId();
			JSONObject reqParameter = new JSONObject();
			reqParameter.put("telephone", telephone);
			JSONObject sysParameter = new JSONObject();
			activity.validCodeResponse = activity.requestClient
					.postRequest(
							activity,
							"/inter/member_getValidCodeWhenFindPassword.action",
							deviceID, reqParameter, sysParameter,
							"MEMBER0024"
							, AppConfig.UserSession.getToken());
			if (activity.validCodeResponse.getJSONObject("rspHeader")!=null) {
				if (activity.validCodeResponse.getJSONObject("rspHeader").getString(
						"rspCode").equals("0000")) {
					activity.sendMessage(17);
				} else {
					activity.sendMessage(18);
				}
			}else{
				activity.sendMessage(18);
			}
			

		} catch (Exception e) {
			// When postRequest itself throws, validCodeResponse keeps its earlier value, which is
			// null on the first attempt. The activity's 18 branch uses that to choose between the
			// server's message and a generic toast.
			activity.sendMessage(18);
			e.printStackTrace();
		}

	}
}
