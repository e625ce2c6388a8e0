/*
 * Background fetch of one page of the profile user's posts. memberId goes in the request
 * parameters, and the activity's current pageIndex goes in the data object as a string. The raw
 * reply is kept in dynamicJson, and the outcome is posted through sendHandlerMessage.
 */
package com.alnotec.view.datingfitness;

import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class FetchTwittersThread extends Thread {
    final UserProfileActivity activity;

    FetchTwittersThread(UserProfileActivity userProfileActivity) {
        this.activity = userProfileActivity;
    }

    @Override
    public void run() {
        super.run();
        try {
            Log.i("你去", "iuytrfghjytfgvb");
            JSONObject params = new JSONObject();
            params.put("memberId", this.activity.userId);
            JSONObject dataJson = new JSONObject();
            dataJson.put("pageno", String.valueOf(this.activity.pageIndex));
            this.activity.dynamicJson = new ServerRequester().postRequest(this.activity, "/inter/twitter/twitter_queryTwitters.action", AppConfig.serverUrl, params, dataJson, "TWITTER0002", AppConfig.UserSession.getToken());
            Log.i("bugggggg", "执行");
            // Only an rspCode of "0000" gives 21; any other code, and any exception below, gives
            // 22.
            if (this.activity.dynamicJson.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                Log.i("mimimimimi", "图片OK");
                this.activity.sendHandlerMessage(21);
                return;
            }
            Log.i("mimimimimi", "图片请求失败");
            this.activity.sendHandlerMessage(22);
        } catch (Exception e) {
            Log.i("mimimimimi", "图片catch");
            this.activity.sendHandlerMessage(22);
            e.printStackTrace();
        }
    }
}
