/*
 * Submits a phone number change on a background thread. It posts the member id, the new telephone
 * and the verification code to the update-telephone action, adding the old telephone only when the
 * activity's type is "yes", and keeps the reply in activity.response. It reports 17 on rspCode
 * "0000", and 18 for a null reply, another code or an exception.
 */
package com.alnotec.view.my.edituserinfo;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class UpdatePhoneThread extends Thread {
	final EditPhoneActivity activity;
	private final String newPhone;
	private final String oldPhone;
	private final String validCode;

	UpdatePhoneThread(EditPhoneActivity editPhoneActivity, String strNewPhone, String strOldPhone, String strValidCode) {
		super();
		activity = editPhoneActivity;
		newPhone = strNewPhone;
		oldPhone = strOldPhone;
		validCode = strValidCode;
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
			reqParameter.put("memberId", memberId);
			reqParameter.put("newTelephone", newPhone);
			// Any other type value sends the request without oldTelephone; a null type throws here
			// and ends as 18 in the catch.
			if (activity.type.equals("yes")) {
				reqParameter.put("oldTelephone", oldPhone);
			}
			reqParameter.put("validCode", validCode);
			JSONObject sysParameter = new JSONObject();
			activity.response = activity.api.postRequest(activity,
					"/inter/member_updateTelephone.action", deviceID,
					reqParameter, sysParameter,
					"MEMBER0006",
					AppConfig.UserSession.getToken());

			if (activity.response != null) {
				if (activity.response.getJSONObject("rspHeader")
						.getString("rspCode").equals("0000")) {

					activity.postResult(17);
				} else {
					activity.postResult(18);
				}

			} else {
				activity.postResult(18);
			}

		} catch (Exception e) {

			e.printStackTrace();
			activity.postResult(18);
		}
	}

}
