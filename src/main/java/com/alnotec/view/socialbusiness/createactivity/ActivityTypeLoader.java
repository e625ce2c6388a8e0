/*
 * Fetches the activity-type list from the server on a background thread and writes the results
 * straight into fields of the owning CreateActivityActivity. The reply header's rspTime is kept as
 * tagLabel, which DateConfirmClickListener later parses to reject start times that are not after
 * it. Type codes and names fill two parallel lists and a name array.
 */
package com.alnotec.view.socialbusiness.createactivity;

import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONArray;
import org.json.JSONObject;

class ActivityTypeLoader extends Thread {
	final CreateActivityActivity activity;

	ActivityTypeLoader(CreateActivityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			JSONObject params = new JSONObject();
			JSONObject data = new JSONObject();

			this.activity.pendingResult = new ServerRequester().postRequest(
					this.activity,
					"/inter/activity/activity_findFriendsActivityTypeList.action",
					AppConfig.serverUrl, params, data, "ACTIVITY0002",
					AppConfig.UserSession.getToken());
			Log.i("JsonActTypeResult",
					this.activity.pendingResult.toString());
			// This is read before the rspCode check, so the server time is kept even when the
			// request is refused.
			this.activity.tagLabel = this.activity.pendingResult.getJSONObject(
					"rspHeader").getString("rspTime");
			if (this.activity.pendingResult.getJSONObject("rspHeader")
					.getString("rspCode").equals("0000")) {
				JSONArray jsonArray = this.activity.pendingResult.getJSONObject(
						"data").getJSONArray("entity");
				// Each entity entry is itself an array: index 0 is the code and index 1 the name.
				// Both lists are appended to together, so they stay aligned by index.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONArray valueJSONArray = (JSONArray) jsonArray.get(i);
					this.activity.typeCodeList.add(valueJSONArray.getString(0));
					this.activity.typeNameList.add(valueJSONArray.getString(1));
				}
				// The array is sized to the whole list, so two entries give a two-element array.
				this.activity.typeNameArray = new String[this.activity.typeNameList
						.size()];
				for (int j = 0; j < this.activity.typeNameList.size(); j++) {
					this.activity.typeNameArray[j] = this.activity.typeNameList
							.get(j);
				}
			}
		} catch (Exception e) {
			// Any failure, such as a missing key, is only logged, and whatever was already filled
			// in is left as it is.
			e.printStackTrace();
		}
	}
}
