/*
 * Starts a silent background login when a saved password exists; otherwise opens the guide screen
 * with a cleared profile.
 */
package com.alnotec.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alnotec.view.IndexGuideActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class AutoLogin {

	private static UserPrefs userPrefs = new UserPrefs();

	public static void autoLogin(Activity activity) {
		HashMap<String, Object> userInfo = userPrefs.loadUserInfo(activity);
		// Only the password is checked, so a stored account may still be empty when the login
		// thread runs.
		if (ValidateUtils.areAllNotEmpty((String)userInfo.get("password")))
		{
			doAutoLogin((String)userInfo.get("account"), (String)userInfo.get("password"), activity);
		} else {
			Intent intent = new Intent(activity, IndexGuideActivity.class);
			activity.startActivity(intent);
			new UserPrefs().clearUserInfo(activity);
			activity.finish();
		}

	}

	static ServerRequester apiClient = new ServerRequester();

	/**
	 * Set by AutoLoginThread from its worker thread; it stays null until a reply arrives, or when
	 * the request returns null.
	 */
	static JSONObject loginResponse = null;

	private static void doAutoLogin(String account, String password, Activity activity) {
		Log.i("我的", "自动登陆");
		new AutoLoginThread(account, password, activity).start();
	}

}
