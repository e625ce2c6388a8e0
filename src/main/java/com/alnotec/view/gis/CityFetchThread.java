/*
 * Loads the list of served cities off the main thread. It posts a SYSAREA0002 request to the city
 * endpoint, and on rspCode 0000 rebuilds activity.cityList with one Article per entity. Each
 * Article holds the city id in imageUrl and the name, cut before the first 市, in linkUrl. The
 * outcome goes back to the activity as message 10 for success or 11 for any failure, including
 * exceptions, and LocationHandler acts on those codes.
 */
package com.alnotec.view.gis;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.alnotec.model.Article;
import com.alnotec.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

class CityFetchThread extends Thread {
	final locationActivity activity;

	CityFetchThread(locationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		// Gives this thread a Looper for calls that need one. It is quit before loop() at the end,
		// so loop() returns at once and the thread ends.
		Looper.prepare();
		try {
			JSONObject head = new JSONObject();
			JSONObject data = new JSONObject();
			// 获取用户IMEI码
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId throws a SecurityException without phone-state permission; that lands in
			// the catch below and posts 11.
			AppConfig.serverUrl = tm.getDeviceId();
			activity.cityJson = activity.sessionHelper.postRequest(activity, "/inter/area_getAllCitys.action", AppConfig.serverUrl, head,
					data, "SYSAREA0002", AppConfig.UserSession.getToken());

			JSONObject rspHeader = activity.cityJson.getJSONObject("rspHeader");
			// org.json's getJSONObject throws instead of returning null when the key is missing,
			// so a reply without rspHeader also ends in the catch with 11.
			if (rspHeader == null) {
				activity.postMessageWhat(11);
			} else {
				String rspCode = rspHeader.getString("rspCode");

				if (!rspCode.equals("0000")) {
					activity.postMessageWhat(11);
				} else {
					JSONObject jsonData = activity.cityJson.getJSONObject("data");
					JSONArray array = jsonData.getJSONArray("entity");
					// The list is cleared only once a valid reply is in hand, so a failed fetch
					// keeps the previous cities.
					activity.cityList.clear();
					for (int i = 0; i < array.length(); i++) {
						Article article = new Article();
						article.setImageUrl(array.getJSONObject(i).getString("id"));
						// For example, a name of 北京市 is stored as 北京. A name with no 市 is kept
						// whole.
						article.setLinkUrl(array.getJSONObject(i).getString("name").split("市")[0]);
						activity.cityList.add(article);
					}
					activity.postMessageWhat(10);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.postMessageWhat(11);
		}
		Looper.myLooper().quit();
		Looper.loop();
	}

}
