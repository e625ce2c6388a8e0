/*
 * Requests a password-recovery verification code on a background thread. It posts the telephone
 * number to the getValidCodeWhenFindPassword endpoint, along with the device id and the session
 * token. The reply is kept in the activity's codeResult. It then posts 17 when rspHeader's rspCode
 * is "0000" and 18 otherwise, and an exception anywhere also ends in 18.
 */
package com.alnotec.view.loginandregist;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class ValidCodeThread2 extends Thread {
	ValidCodeThread2(RetrievePwdActivity retrievePwdActivity, String telephone) {
		this.activity = retrievePwdActivity;
		this.telephone = telephone;
	}

	final RetrievePwdActivity activity;
	private final String telephone;

	public void run() {
		super.run();

		try {
			// Inside the try, so a refused device id also posts 18.
			String deviceNo = ((TelephonyManager) this.activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

			JSONObject params = new JSONObject();
			params.put("telephone", this.telephone);

			JSONObject body = new JSONObject();

			this.activity.codeResult = this.activity.apiClient.postRequest(this.activity,
					"/inter/member_getValidCodeWhenFindPassword.action", deviceNo, params, body, "MEMBER0003",
					AppConfig.UserSession.getToken());

			JSONObject rspHeader;

			// A reply without rspHeader makes this call throw, and the catch then posts 18.
			rspHeader = this.activity.codeResult.getJSONObject("rspHeader");

			if (this.activity.codeResult != null) {
				if (rspHeader.getString("rspCode").equals("0000")) {
					activity.postMessage(17);
				} else {
					activity.postMessage(18);
				}
			} else {
				activity.postMessage(18);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.postMessage(18);
		}
	}
}
