/*
 * Sends the publish request on a background thread using values read from the activity's fields
 * and views, then tells the UI through sendMessage. A "0000" rspCode sends RETURN and the screen
 * closes; any other code, a missing header or a thrown exception sends UPDATE_CONTENT, which shows
 * the stored answer and re-enables the publish button.
 */
package com.alnotec.view.socialbusiness.createactivity;

import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class PublishActivityThread extends Thread{

	final CreateActivityActivity activity;
	PublishActivityThread(CreateActivityActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		super.run();
		JSONObject dataObj;
		try {
			// 发布活动
			dataObj = new JSONObject();
			dataObj.put("memberId", AppConfig.UserSession.getMemberId());
			dataObj.put("photoPath", activity.photoPath);
			dataObj.put("title", activity.themeText.getText().toString());
			dataObj.put("activityType", activity.typeCode);
			dataObj.put("time", activity.timeText.getText().toString());
			dataObj.put("address", activity.addressName);
			dataObj.put("lon", activity.longitude);
			dataObj.put("lat", activity.latitude);
			// personRange is "min,max": "10,20" gives 10 and 20, while "50,0" gives 50 and an
			// empty maxPerson; a null personRange throws into the catch and sends UPDATE_CONTENT.
			dataObj.put("minPerson", activity.personRange.split(",")[0]); 
			dataObj.put("maxPerson", activity.personRange.split(",")[1].equals("0") ?
					"" : activity.personRange.split(",")[1]);
			dataObj.put("costType", activity.costType);
			dataObj.put("label_id", activity.tagCode);
			dataObj.put("content_desc", activity.contentDetail.getText());
			dataObj.put("cityName", AppConfig.cityName);
			Log.i("canshushushushus", dataObj.toString());
			JSONObject createObj = new JSONObject();
			// The answer is stored on the activity before the message is sent, so the handler can
			// show its message for UPDATE_CONTENT.
			activity.createResult = new ServerRequester().postRequest(activity, "/inter/activity/activity_releaseActivity.action",
					AppConfig.serverUrl, dataObj, createObj,"TWITTER0005", AppConfig.UserSession.getToken());
			Log.i("JsonCreateActResult", activity.createResult.toString());
			if ("0000".equals(activity.createResult.getJSONObject("rspHeader").getString("rspCode"))) {// 0000代表成功
				activity.sendMessage(CreateActivityActivity.RETURN);
			} else {
				activity.sendMessage(CreateActivityActivity.UPDATE_CONTENT);
			}
		
		} catch (Exception e) {
			e.printStackTrace();
			// Failures still send UPDATE_CONTENT, so the publish button disabled in onViewClick is
			// restored.
			activity.sendMessage(CreateActivityActivity.UPDATE_CONTENT);
		}
	}
}
