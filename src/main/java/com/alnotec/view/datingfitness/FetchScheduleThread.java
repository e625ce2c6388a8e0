package com.alnotec.view.datingfitness;

import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * Loads the viewed member's schedule into followJson. It reports 82 on rspCode "0000", and 83 on
 * any other code, a null response or an exception.
 */
class FetchScheduleThread extends Thread {
    final UserProfileActivity this$0;

    FetchScheduleThread(UserProfileActivity userProfileActivity) {
        this.this$0 = userProfileActivity;
    }

    @Override
    public void run() {
        super.run();
        try {
            JSONObject paramJson = new JSONObject();
            paramJson.put("memberId", this.this$0.userId);
            this.this$0.followJson = new ServerRequester().postRequest(this.this$0, "/inter/member_getMember_courseDetails.action", AppConfig.serverUrl, paramJson, new JSONObject(), "TWITTER0005", AppConfig.UserSession.getToken());
            Log.i("userSceduleJsonResult", this.this$0.followJson.toString());
            if (this.this$0.followJson.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                this.this$0.sendHandlerMessage(82);
                Log.i("mimimimimi", "课表OK");
                return;
            }
            this.this$0.sendHandlerMessage(83);
            Log.i("mimimimimi", "课表请求失败");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("mimimimimi", "课表catch");
            this.this$0.sendHandlerMessage(83);
        }
    }
}
