/*
 * Fetches the detail of the post identified by detailActivity.twitterId for the current member and
 * stores the response in detailActivity.lastResponse. Message 53 follows an rspCode of "0000";
 * message 54 follows any other code or any exception.
 */
package com.alnotec.view.socialbusiness.friendcircle.activity;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class DetailLoadThread extends Thread {
	final ActivityDetailActivity detailActivity;

	DetailLoadThread(ActivityDetailActivity activity) {
		detailActivity = activity;
	}

	@Override
	public void run() {
		super.run();

		try {
			TelephonyManager manager = (TelephonyManager) detailActivity.getSystemService(Context.TELEPHONY_SERVICE);
			// The device id is passed to postRequest along with the request body and the session
			// token.
			String imei = manager.getDeviceId();
			JSONObject reqBody = new JSONObject();
			reqBody.put("memberId", AppConfig.UserSession.getMemberId());
			reqBody.put("twitterId", detailActivity.twitterId);
			JSONObject rspbody = new JSONObject();
			detailActivity.lastResponse = detailActivity.requestHelper.postRequest(detailActivity,
					"/inter/twitter/twitter_getTwitterDetail.action", imei, reqBody, rspbody, "TWITTER0005",
					AppConfig.UserSession.getToken());
			// A null response throws here and ends in the catch, which also sends 54.
			Log.i("JsonFirendCircleDetailResult", detailActivity.lastResponse.toString());
			if (detailActivity.lastResponse.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
				detailActivity.sendMessageWhat(53);
			} else {
				detailActivity.sendMessageWhat(54);
			}
		} catch (Exception e) {
			e.printStackTrace();
			detailActivity.sendMessageWhat(54);
		}

	}

}
