/*
 * Performs the saved-credential login off the main thread by posting the account and password to
 * the member login endpoint, and keeps the reply in AutoLogin's shared field.
 */
package com.alnotec.util;

import android.app.Activity;
import android.content.Intent;

import com.alnotec.view.IndexGuideActivity;

import org.json.JSONObject;

class AutoLoginThread extends Thread {
	private final String account;
	private final String password;
	private final Activity activity;

	AutoLoginThread(String account, String password, Activity activity) {
		this.account = account;
		this.password = password;
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();

		try {
			JSONObject param = new JSONObject();
			param.put("name", this.account);
			param.put("password", this.password);

			JSONObject rspData = new JSONObject();
			// A null reply ends the thread with no navigation and no clearing of the saved
			// profile.
			AutoLogin.loginResponse = AutoLogin.apiClient.postRequest(this.activity, "/inter/member_login.action", AppConfig.serverUrl, param,
					rspData, "MEMBER0002", AppConfig.UserSession.getToken());
			if (null == AutoLogin.loginResponse) {
				return;
			}
			JSONObject res = AutoLogin.loginResponse.getJSONObject("rspHeader");
			if (null != res) {
				// The code "0000" counts as success and passes the reply to UserInfoLoader with
				// the "AutoLogin" login type; any other code clears the saved profile and opens
				// the guide screen.
				if (res.getString("rspCode").equals("0000")) {
					
					UserInfoLoader.parseUserEntity(activity, AutoLogin.loginResponse, account, password, "AutoLogin");
					

				} else {
					new UserPrefs().clearUserInfo(this.activity);
					Intent intent = new Intent(activity,IndexGuideActivity.class);
					activity.startActivity(intent);
					
				}
			}
		} catch (Exception e) {
			// JSON or network failures take the same fallback as a rejected login.
			new UserPrefs().clearUserInfo(this.activity);
			Intent intent = new Intent(activity,IndexGuideActivity.class);
			activity.startActivity(intent);
			e.printStackTrace();
		}

	}
}
