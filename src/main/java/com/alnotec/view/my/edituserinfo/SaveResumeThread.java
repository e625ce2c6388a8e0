/*
 * Saves the personal introduction text on a background thread. It reads the resume input field,
 * posts the text with the member id through a new ServerRequester to the save-resume action, and
 * logs the reply. It reports 149 when rspCode is "0000", and 150 otherwise or on any exception.
 */
package com.alnotec.view.my.edituserinfo;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class SaveResumeThread extends Thread {
	final PersonalIntroActivity activity;

	/**
	 * 构造方法
	 */
	SaveResumeThread(PersonalIntroActivity personalIntroActivity) {
		super();
		activity = personalIntroActivity;
	}

	@Override
	public void run() {
		super.run();
		try {
			TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceID = manager.getDeviceId();
			
			String memberId= AppConfig.UserSession.getMemberId();
			JSONObject reqParameter = new JSONObject();
			reqParameter.put("memberId", memberId);
			// The text is taken from the view when the thread runs, not when it is constructed.
			reqParameter.put("resume", activity.resumeInput.getText().toString());
			JSONObject sysParameter = new JSONObject();
			activity.response = new ServerRequester()
					.postRequest(
							activity,
							"/inter/member_saveResume.action",
							deviceID, reqParameter, sysParameter,
							"MEMBER0039"
							,AppConfig.UserSession.getToken());
			Log.i("JsonPostIntro", activity.response.toString());
			if (activity.response.getJSONObject("rspHeader").getString("rspCode")
					.equals("0000")) {

				activity.postResult(149);
			} else {
				activity.postResult(150);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.postResult(150);
		}
	}
}
