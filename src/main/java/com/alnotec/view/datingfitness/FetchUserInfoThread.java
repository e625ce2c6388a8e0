/*
 * Background load of the profile user's basic details. It sends the viewed user's memberId
 * together with the logged-in member as cliker, stores the reply in infoJson, and posts 80 on a
 * "0000" rspCode or 81 otherwise.
 */
package com.alnotec.view.datingfitness;

import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class FetchUserInfoThread extends Thread {
    final UserProfileActivity activity;

    FetchUserInfoThread(UserProfileActivity userProfileActivity) {
        this.activity = userProfileActivity;
    }

    @Override
    public void run() {
        super.run();
        try {
            JSONObject params = new JSONObject();
            params.put("memberId", this.activity.userId);
            params.put("cliker", AppConfig.UserSession.getMemberId());
            this.activity.infoJson = new ServerRequester().postRequest(this.activity, "/inter/member_getMemberBase_Details.action", AppConfig.serverUrl, params, new JSONObject(), "TWITTER0005", AppConfig.UserSession.getToken());
            Log.i("userInfoJsonResult", this.activity.infoJson.toString());
            // Three separate failure paths all report 81: a code other than "0000", a null reply
            // and any exception. They differ only in their log line, so the handler cannot tell
            // them apart.
            if (this.activity.infoJson != null) {
                if (this.activity.infoJson.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                    this.activity.sendHandlerMessage(80);
                    Log.i("mimimimimi", "个人信息OK");
                    return;
                }
                this.activity.sendHandlerMessage(81);
                Log.i("mimimimimi", "个人信息请求失败");
                return;
            }
            this.activity.sendHandlerMessage(81);
            Log.i("mimimimimi", "个人信息返回null");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("mimimimimi", "个人信息catch");
            this.activity.sendHandlerMessage(81);
        }
    }
}
