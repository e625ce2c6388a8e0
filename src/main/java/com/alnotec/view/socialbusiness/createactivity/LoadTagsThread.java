/*
 * Fetches the activity tag list on a background thread and stores it in the activity's parallel
 * arrays of names, ids and selection flags. It fills them only when rspCode is "0000"; any other
 * answer or an exception leaves the arrays unchanged, and no handler message is sent.
 */
package com.alnotec.view.socialbusiness.createactivity;

import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadTagsThread extends Thread {

	final CreateActivityActivity activity;
	LoadTagsThread(CreateActivityActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		super.run();
		JSONObject dataObj;
		try {
			dataObj = new JSONObject();
			JSONObject headerObj = new JSONObject();
			activity.tagsResult = new ServerRequester().postRequest( activity, "/inter/baseTitle_findBaseTitles.action",
					AppConfig.serverUrl, dataObj, headerObj, "ACTIVITY0001", AppConfig.UserSession.getToken());
			Log.i("JsonTagResult", activity.tagsResult.toString());
			if ("0000".equals(activity.tagsResult.getJSONObject("rspHeader")
					.getString("rspCode"))) {// 0000代表成功
				JSONArray tagsArr = activity.tagsResult.getJSONObject("data").
						getJSONArray("entity");
				// Fresh arrays of the same length, where index i pairs titleContent with titleId
				// and every flag starts false.
				activity.tagsName = new String[tagsArr.length()];
				activity.tagsCode = new String[tagsArr.length()];
				activity.tagsPosition = new boolean[tagsArr.length()];
				for (int i = 0; i < tagsArr.length(); i++) {
					activity.tagsName[i] = tagsArr.getJSONObject(i)
							.getString("titleContent");
					activity.tagsCode[i] = tagsArr.getJSONObject(i)
							.getString("titleId");
					activity.tagsPosition[i] = false;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
