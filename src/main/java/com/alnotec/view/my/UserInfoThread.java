/*
 * Background thread that fetches the current member's basic profile, sending the session's member
 * id as both memberId and cliker. The reply is stored on the activity's userInfoJson.
 * sendHandlerMessage then reports 80 when rspHeader.rspCode is 0000 and 81 otherwise. An
 * exception, such as a null reply or a missing key, also reports 81.
 */
package com.alnotec.view.my;

import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class UserInfoThread extends Thread {
    final MyUserDynamicActivity activity;

    UserInfoThread(MyUserDynamicActivity a) {
        this.activity = a;
    }

    @Override
    public void run() {
        super.run();
        try {
            // fetch user basic info
            JSONObject requestHeader = new JSONObject();
            requestHeader.put("memberId",
                    AppConfig.UserSession.getMemberId());
            requestHeader.put("cliker",
                    AppConfig.UserSession.getMemberId());
            JSONObject requestBody = new JSONObject();

            ServerRequester sr = new ServerRequester();
            // Written before 80 or 81 is sent, so the code that handles 80 can read userInfoJson.
            this.activity.userInfoJson = sr.postRequest(this.activity,
                    "/inter/member_getMemberBase_Details.action",
                    AppConfig.serverUrl, requestHeader, requestBody,
                    "TWITTER0005",
                    AppConfig.UserSession.getToken());
            // A null reply throws here and is routed to the catch block, which reports 81.
            Log.i("userInfoJsonResult", this.activity.userInfoJson.toString());
            if (this.activity.userInfoJson.getJSONObject("rspHeader")
                    .getString("rspCode").equals("0000")) {
                this.activity.sendHandlerMessage(80);
            } else {
                this.activity.sendHandlerMessage(81);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.sendHandlerMessage(81);
        }
    }
}
