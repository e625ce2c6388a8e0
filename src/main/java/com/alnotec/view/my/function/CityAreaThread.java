/*
 * Runs one background POST that resolves the area for the session's current city. The parsed reply
 * is left on the activity, where the code that receives the posted message can read it. The thread
 * only writes activity state and posts codes; it does not touch any view.
 */
package com.alnotec.view.my.function;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * Looks up the city area for AppConfig.city. It stores the reply in activity.initInfo, then
 * posts 25 on rspCode "0000" and 11 otherwise.
 */
class CityAreaThread extends Thread {
	final MyPostionActivity activity;
	CityAreaThread(MyPostionActivity activity) {
		this.activity=activity;
	}
	@Override
	public void run() {
		super.run();
		try {
			ServerRequester requestHelper = new ServerRequester();
			JSONObject packageData = new JSONObject();
			packageData.put("areaName", AppConfig.city);
			JSONObject headerData = new JSONObject();
			// The reply is stored on the activity before anything is checked, so it stays there
			// even when 11 is posted afterwards.
			activity.initInfo = requestHelper.postRequest(activity,
					"/inter/area_getCityAreaByName.action",
					AppConfig.serverUrl, packageData, headerData,
					"SYSAREA0003",
					AppConfig.UserSession.getToken());

			// A reply without rspHeader makes getJSONObject throw, and the catch block turns that
			// into 11 as well.
			JSONObject responseHeader = activity.initInfo.getJSONObject("rspHeader");

			if (responseHeader == null) {
				activity.postMessage(11);
			} else if (responseHeader.getString("rspCode").equals("0000")) {
				activity.postMessage(25);
			} else {
				activity.postMessage(11);
			}

		} catch (Exception ex) {
			activity.postMessage(11);
			ex.printStackTrace();
		}
	}
}
