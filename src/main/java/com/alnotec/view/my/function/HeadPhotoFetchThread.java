/*
 * Background thread that asks the server for the member's photo with type "02", keeps the JSON
 * reply in activity.statusResponse and calls sendMessage with 21 when rspHeader.rspCode is "0000",
 * else 22. On an exception it sends no message at all; instead it closes the loading dialog and
 * replaces the head layout with the network layout.
 */
package com.alnotec.view.my.function;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

import com.alnotec.util.AppConfig;
import com.alnotec.util.LoadingDialog;

import org.json.JSONObject;

class HeadPhotoFetchThread extends Thread {

	final EditImgHeadActivity activity;
	
	HeadPhotoFetchThread(EditImgHeadActivity activity) {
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
			jsonObj1.put("type", "02");
			jsonObj1.put("memberId", AppConfig.UserSession.getMemberId());
			JSONObject jsonObj2 = new JSONObject();
			activity.statusResponse = activity.helper.postRequest(activity,
					"/inter/member_getMemberPhoto.action", imei,
					jsonObj1, jsonObj2, "MEMBER0020",
					AppConfig.UserSession.getToken());
			if (activity.statusResponse.getJSONObject("rspHeader")
					.getString("rspCode").equals("0000")) {
				activity.sendMessage(21);
			} else {
				activity.sendMessage(22);
			}
		} catch (Exception e) {
			// Because this path never calls sendMessage, the layout swap below is the only sign of
			// failure the screen gets.
			e.printStackTrace();
			// views may only be changed on the UI thread
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LoadingDialog.dismissLoadingDialog(activity);
					activity.headLayout.setVisibility(View.GONE);
					activity.networkLayout.setVisibility(View.VISIBLE);
				}
			});
		}
	}

}
