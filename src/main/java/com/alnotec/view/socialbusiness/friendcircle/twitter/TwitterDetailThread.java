/*
 * Loads the details of the current post on a background thread. It posts the member id and
 * twitterId, with the device id, to the detail action and stores the reply in
 * activity.detailResponse. It sends 53 when rspCode is "0000" and 54 on any other code or
 * exception, so the activity's handler reads detailResponse after 53.
 */
package com.alnotec.view.socialbusiness.friendcircle.twitter;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class TwitterDetailThread extends Thread {
	final TwitterDetailActivity activity;

	TwitterDetailThread(TwitterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();

		// 访问服务器
		try {
			TelephonyManager tm = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Without the phone-state permission this throws a SecurityException, which is caught
			// and reported as 54.
			String imei = tm.getDeviceId();

			JSONObject Obj = new JSONObject();
			Obj.put("memberId", AppConfig.UserSession.getMemberId());
			Obj.put("twitterId", activity.twitterId);

			JSONObject rspbody = new JSONObject();

			activity.detailResponse = activity.userState.postRequest(
					activity,
					"/inter/twitter/twitter_getTwitterDetail.action",
					imei,
					Obj,
					rspbody,
					"TWITTER0005",
					AppConfig.UserSession
							.getToken());

			// A null reply makes toString throw here, so the catch turns it into 54.
			Log.i("JsonFirendCircleDetailResult",
					activity.detailResponse.toString());

			// 解析状态信息
			if (activity.detailResponse.getJSONObject("rspHeader")
					.getString("rspCode").equals("0000")) {
				activity.sendWhat(53);
			} else {
				activity.sendWhat(54);
			}

		} catch (Exception e) {
			e.printStackTrace();
			activity.sendWhat(54);
		}

	}
}
