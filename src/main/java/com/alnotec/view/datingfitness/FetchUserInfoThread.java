package com.alnotec.view.datingfitness;

import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * Loads the viewed member's base details into infoJson and sends the current member as cliker. It
 * reports 80 on rspCode "0000", and 81 on any other code, a null response or an exception.
 */
class FetchUserInfoThread extends Thread {
    final UserProfileActivity this$0;

    FetchUserInfoThread(UserProfileActivity userProfileActivity) {
        this.this$0 = userProfileActivity;
    }

    @Override
    public void run() {
        super.run();
        try {
            JSONObject paramJson = new JSONObject();
            paramJson.put("memberId", this.this$0.userId);
            paramJson.put("cliker", AppConfig.UserSession.getMemberId());
            this.this$0.infoJson = new ServerRequester().postRequest(this.this$0, "/inter/member_getMemberBase_Details.action", AppConfig.serverUrl, paramJson, new JSONObject(), "TWITTER0005", AppConfig.UserSession.getToken());
            Log.i("userInfoJsonResult", this.this$0.infoJson.toString());
            if (this.this$0.infoJson != null) {
                if (this.this$0.infoJson.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                    this.this$0.sendHandlerMessage(80);
                    Log.i("mimimimimi", "个人信息OK");
                    return;
                }
                this.this$0.sendHandlerMessage(81);
                Log.i("mimimimimi", "个人信息请求失败");
                return;
            }
            this.this$0.sendHandlerMessage(81);
            Log.i("mimimimimi", "个人信息返回null");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("mimimimimi", "个人信息catch");
            this.this$0.sendHandlerMessage(81);
        }
    }
}
