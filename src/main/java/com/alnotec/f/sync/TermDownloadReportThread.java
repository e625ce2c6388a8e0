/*
 * Reports a download record on a worker thread: downCode and version are posted as request APP0002
 * through TermDownloadReporter's static helper.
 */
package com.alnotec.f.sync;

import android.app.Activity;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class TermDownloadReportThread extends Thread {
	private final String type;
	private final String version;
	private final Activity activity;

	TermDownloadReportThread(String type, String version, Activity activity) {
		super();
		this.type = type;
		this.version = version;
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			JSONObject reqMap = new JSONObject();
			reqMap.put("downCode", type);
			reqMap.put("version", version);
			JSONObject headMap = new JSONObject();
			// The response is ignored, and any failure is only printed, so the caller never learns
			// the outcome.
			TermDownloadReporter.helper.postRequest(this.activity,
					"/inter/sysType_saveTermDownDetail.action",
					AppConfig.serverUrl, reqMap,
					headMap, "APP0002",
					AppConfig.UserSession.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
