/*
 * Submits a report about the profiled user (activity.userId) by the logged-in member on a
 * background thread, with the text given at construction. The result becomes exactly one toast
 * posted to the UI thread. ReportSuccessToast is posted on rspCode "0000", and ReportFailToast for
 * any other code or exception. Each toast receives this thread to reach the activity's context.
 */
package com.alnotec.view.datingfitness;

import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class ReportThread extends Thread {
	final UserProfileActivity activity;
	private final String reportContent;

	ReportThread(final UserProfileActivity activity, final String reportContent) {
		this.activity = activity;
		this.reportContent = reportContent;
	}

	@Override
	public void run() {
		super.run();
		JSONObject result;
		try {
			JSONObject params = new JSONObject();
			params.put("memberId", AppConfig.UserSession.getMemberId());
			params.put("reportId", activity.userId);
			params.put("reportContent", reportContent);

			JSONObject dataJson = new JSONObject();
			// Unlike ExchangeThread, the reply stays in a local and is not stored on the activity.
			result = new ServerRequester().postRequest(activity,
					"/inter/memberReport_saveReport.action",
					AppConfig.serverUrl, params, dataJson, "ACTIVITY0002",
					AppConfig.UserSession.getToken());
			Log.i("JsoncomplainResult", result.toString());

			// Only rspCode "0000" counts as success. A null result or a missing key throws, and
			// the catch posts the failure toast.
			if (result.getJSONObject("rspHeader").getString("rspCode")
					.equals("0000")) {
				activity.runOnUiThread(new ReportSuccessToast(this));
			} else {
				activity.runOnUiThread(new ReportFailToast(this));
			}

		} catch (Exception e) {
			e.printStackTrace();
			activity.runOnUiThread(new ReportFailToast(this));
		}
	}
}
