/*
 * Toggles the current member's thumb on the post in detailActivity.twitterId. When isPraised is
 * true it calls the delete-thumb action, otherwise the save-thumb action, and it stores the
 * response in detailActivity.detailJson. Success sends 61 or 59 and flips isPraised; failure sends
 * 62 or 60; any exception sends 48.
 */
package com.alnotec.view.socialbusiness.friendcircle.activity;

import android.util.Log;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class ThumbThread extends Thread {
	final ActivityDetailActivity detailActivity;

	ThumbThread(ActivityDetailActivity activity) {
		detailActivity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			JSONObject reqBody = new JSONObject();
			reqBody.put("memberId", AppConfig.UserSession.getMemberId());
			reqBody.put("twitterId", detailActivity.twitterId);
			JSONObject rspbody = new JSONObject();
			if (detailActivity.isPraised) {
				detailActivity.detailJson = detailActivity.requestHelper.postRequest(detailActivity,
						"/inter/twitter/twitter_deleteTwitterThumb.action", AppConfig.serverUrl, reqBody, rspbody,
						"TWITTER0005", AppConfig.UserSession.getToken());
				// A null response throws at this read and ends in the catch with message 48.
				if (detailActivity.detailJson.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
					// isPraised flips only after the message is queued, and only when rspCode is
					// "0000".
					detailActivity.sendMessageWhat(61);
					detailActivity.isPraised = false;
				} else {
					detailActivity.sendMessageWhat(62);
				}
			} else {
				detailActivity.detailJson = detailActivity.requestHelper.postRequest(detailActivity,
						"/inter/twitter/twitter_saveTwitterThumb.action", AppConfig.serverUrl, reqBody, rspbody,
						"TWITTER0005", AppConfig.UserSession.getToken());
				if (detailActivity.detailJson.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
					detailActivity.sendMessageWhat(59);
					detailActivity.isPraised = true;
				} else {
					detailActivity.sendMessageWhat(60);
				}
			}

			Log.i("dianzanzanzanzan", detailActivity.detailJson.toString());

		} catch (Exception e) {
			e.printStackTrace();
			detailActivity.sendMessageWhat(48);
		}
	}

}
