/*
 * Background fetch of the profile user's course schedule. It posts the user's memberId with the
 * session token, stores the raw reply in the activity's followJson and signals the outcome through
 * sendHandlerMessage: 82 for a "0000" rspCode and 83 otherwise.
 */
package com.alnotec.view.datingfitness;

import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class FetchScheduleThread extends Thread {
    final UserProfileActivity activity;

    FetchScheduleThread(UserProfileActivity userProfileActivity) {
        this.activity = userProfileActivity;
    }

    @Override
    public void run() {
        super.run();
        try {
            JSONObject params = new JSONObject();
            params.put("memberId", this.activity.userId);
            this.activity.followJson = new ServerRequester().postRequest(this.activity, "/inter/member_getMember_courseDetails.action", AppConfig.serverUrl, params, new JSONObject(), "TWITTER0005", AppConfig.UserSession.getToken());
            Log.i("userSceduleJsonResult", this.activity.followJson.toString());
            if (this.activity.followJson.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                this.activity.sendHandlerMessage(82);
                Log.i("mimimimimi", "课表OK");
                return;
            }
            this.activity.sendHandlerMessage(83);
            Log.i("mimimimimi", "课表请求失败");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("mimimimimi", "课表catch");
            this.activity.sendHandlerMessage(83);
        }
    }
}
