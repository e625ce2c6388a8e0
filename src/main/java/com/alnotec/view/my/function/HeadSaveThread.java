/*
 * Background thread that saves the member's head photo: it posts activity.imagePath as
 * attachmentId with the member ID, keeps the JSON reply in activity.response and calls sendMessage
 * with 17 when rspHeader.rspCode is "0000", else 18.
 */
package com.alnotec.view.my.function;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class HeadSaveThread extends Thread {

	final EditImgHeadActivity activity;

	HeadSaveThread(EditImgHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			TelephonyManager tm = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			JSONObject jsonObj1 = new JSONObject();
			// imagePath is written by HeadUploadThread from the FileUploader result, so this
			// request depends on that upload having finished first.
			jsonObj1.put("attachmentId", activity.imagePath);
			jsonObj1.put("memberId", AppConfig.UserSession.getMemberId());
			JSONObject jsonObj2 = new JSONObject();
			activity.response = activity.helper.postRequest(activity,
					"/inter/member_uploadRealPhoto.action",
					imei, jsonObj1, jsonObj2, "MEMBER0016",
					AppConfig.UserSession.getToken());
			if (activity.response.getJSONObject("rspHeader")
					.getString("rspCode").equals("0000")) {
				activity.sendMessage(17);
			} else {
				activity.sendMessage(18);
			}
		} catch (Exception e) {
			// An exception prints the trace and reports failure.
			e.printStackTrace();
			activity.sendMessage(18);
		}
	}

}
