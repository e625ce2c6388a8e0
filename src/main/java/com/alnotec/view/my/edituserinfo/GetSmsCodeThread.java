/*
 * Asks the server, on a background thread, to send an SMS code for changing the member's phone
 * number. It posts the member id and the new telephone to the getSmsCode action and keeps the
 * reply in verifyResponse. It reports 10 on rspCode "0000", and 11 for a null reply, another code
 * or an exception.
 */
package com.alnotec.view.my.edituserinfo;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class GetSmsCodeThread extends Thread {
	final EditPhoneActivity activity;
	private final String phone;

	GetSmsCodeThread(EditPhoneActivity editPhoneActivity, String strPhone) {
		super();
		activity = editPhoneActivity;
		phone = strPhone;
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
			reqParameter
					.put("memberId",memberId);
			reqParameter.put("newTelephone", phone);
			JSONObject sysParameter = new JSONObject();
			activity.verifyResponse = activity.api.postRequest(activity, "/inter/member_getSmsCodeWhenUpdateTelephone.action",
					deviceID, reqParameter, sysParameter,
					"MEMBER0005",
					AppConfig.UserSession.getToken());

			// A null reply is checked before rspHeader is read, so it reports 11 directly instead
			// of going through the exception path.
			if (activity.verifyResponse != null) {
				if (activity.verifyResponse.getJSONObject("rspHeader")
						.getString("rspCode").equals("0000")) {

					activity.postResult(10);
				} else {
					activity.postResult(11);
				}

			} else {
				activity.postResult(11);
			}

		} catch (Exception e) {

			e.printStackTrace();
			activity.postResult(11);

		}
	}
}
