/*
 * Fetches banner photo settings from the server on a background thread. It reports to
 * MyJJWalletActivity through postMessage: 10 on success and 11 on any failure.
 */
package com.alnotec.view.my.function.wealth;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class FetchBannerThread extends Thread {
	final MyJJWalletActivity activity;

	FetchBannerThread(MyJJWalletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			ServerRequester sr = new ServerRequester();
			JSONObject requestBody = new JSONObject();
			JSONObject requestHeader = new JSONObject();
			JSONObject queryResult = sr.postRequest(activity,
					"/inter/app_getConfigPhoto.action", AppConfig.serverUrl,
					requestBody, requestHeader, "APPCONFIG0001",
					AppConfig.UserSession.getToken());

			JSONObject resultHeader = queryResult.getJSONObject("rspHeader");
			if (resultHeader == null) {
				activity.postMessage(11);

			} else if (resultHeader.getString("rspCode").equals("0000")) {

				// items must be stored before message 10 is posted, because BannerHandler reads
				// activity.items when it handles that message.
				activity.items = queryResult.getJSONObject("data")
						.getJSONArray("entity");
				activity.postMessage(10);
			} else {
				activity.postMessage(11);
			}
		} catch (Exception e) {
			// A null response or a missing key also ends up here and posts 11.
			activity.postMessage(11);
			e.printStackTrace();
		}
	}
}
