/*
 * Background request that asks the server for the contact exchange state between the logged-in
 * member (applyer) and the profile's user (exchanger). The whole response is stored on the
 * activity, and a success or failure code is posted back through sendHandlerMessage. On success,
 * the returned entity string is turned into the avatarType and photoSavePath fields. Any
 * exception, including a missing rspHeader or data key, is reported with the same code as a
 * response that is not "0000".
 */
package com.alnotec.view.datingfitness;

import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class FetchContactExchangeThread extends Thread {
    final UserProfileActivity activity;

    FetchContactExchangeThread(UserProfileActivity userProfileActivity) {
        this.activity = userProfileActivity;
    }

    @Override
    public void run() {
        super.run();
        try {
            JSONObject params = new JSONObject();
            params.put("applyer", AppConfig.UserSession.getMemberId());
            params.put("exchanger", this.activity.userId);
            this.activity.courseJson = new ServerRequester().postRequest(this.activity, "/inter/member_viewExchange.action", AppConfig.serverUrl, params, new JSONObject(), "MEMBER0038", AppConfig.UserSession.getToken());
            Log.i("JsonContactExchangeResult", "JsonContactExchangeResult" + this.activity.courseJson.toString());
            // A "0000" code posts 133 first, and then the entity selects the type: "01" gives "1",
            // "02" gives "2", and any other value longer than two characters gives "3" and is kept
            // as photoSavePath. A short value that matches nothing changes no field.
            if (this.activity.courseJson.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                Log.i("mimimimimi", "联系方式OK");
                this.activity.sendHandlerMessage(133);
                if ("01".equals(this.activity.courseJson.getJSONObject("data").getString("entity"))) {
                    this.activity.avatarType = "1";
                    this.activity.photoSavePath = "";
                    return;
                } else if ("02".equals(this.activity.courseJson.getJSONObject("data").getString("entity"))) {
                    this.activity.avatarType = "2";
                    this.activity.photoSavePath = "";
                    return;
                } else if (this.activity.courseJson.getJSONObject("data").getString("entity").length() > 2) {
                    this.activity.avatarType = "3";
                    this.activity.photoSavePath = this.activity.courseJson.getJSONObject("data").getString("entity");
                    return;
                } else {
                    return;
                }
            }
            Log.i("mimimimimi", "联系方式请求失败");
            this.activity.sendHandlerMessage(134);
        } catch (Exception e) {
            Log.i("mimimimimi", "联系方式catch");
            this.activity.sendHandlerMessage(134);
            e.printStackTrace();
        }
    }
}
