/*
 * Sends the password reset request on a background thread and reports back to the activity. It
 * posts the telephone, new password and valid code to the member_findPassword endpoint, along with
 * the device id and the session token. The reply is stored in the activity's resetResult. It then
 * posts 10 when rspHeader's rspCode is "0000" and 11 in every other case, including any thrown
 * exception.
 */
package com.alnotec.view.loginandregist;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class FindPasswordThread extends Thread {
	FindPasswordThread(RetrievePwdActivity retrievePwdActivity, String telephone, String password, String validCode) {
		this.activity = retrievePwdActivity;
		this.telephone = telephone;
		this.password = password;
		this.validCode = validCode;
	}

	final RetrievePwdActivity activity;
	private final String telephone;
	private final String password;
	private final String validCode;

	public void run() {
		super.run();

		try {
			// Inside the try, so a refused device id also posts 11.
			String deviceNo = ((TelephonyManager) this.activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

			JSONObject param = new JSONObject();
			param.put("telephone", this.telephone);
			param.put("password", this.password);
			param.put("validCode", this.validCode);

			JSONObject body = new JSONObject();

			// The reply is assigned before any message is posted, so resetResult is already set
			// when 10 or 11 reaches the activity.
			this.activity.resetResult = this.activity.apiClient.postRequest(this.activity,
					"/inter/member_findPassword.action", deviceNo, param, body, "MEMBER0015",
					AppConfig.UserSession.getToken());

			JSONObject rspHeader;

			rspHeader = this.activity.resetResult.getJSONObject("rspHeader");

			// A missing rspCode makes getString throw, and the catch then posts 11.
			if (rspHeader == null) {
				activity.postMessage(11);
			} else if (rspHeader.getString("rspCode").equals("0000")) {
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
