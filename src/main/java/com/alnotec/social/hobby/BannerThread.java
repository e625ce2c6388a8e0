/*
 * Requests the activity banner photos, with an empty body and header, on a worker thread started
 * by HomeContentLoader.loadBanners. It posts 191 when rspCode is "0000" and 192 otherwise.
 */
package com.alnotec.social.hobby;

import android.app.Activity;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class BannerThread extends Thread {
    private final Activity activity;
    private JSONObject response;
    final HomeContentLoader owner;

    BannerThread(HomeContentLoader owner, Activity activity) {

        this.owner = owner;
        this.activity = activity;
    }

    public void run() {

        super.run();
        try {
            JSONObject reqBody = new JSONObject();
            ServerRequester serverRequester = new ServerRequester();
            JSONObject reqHeader = new JSONObject();

            // Sends the same HOME0008 code as HobbyCategoryThread; only the endpoint path differs.
            response = serverRequester.postRequest(this.activity,
                    "/inter/app_getActivityBannerPhoto.action", AppConfig.serverUrl,
                    reqBody,
                    reqHeader,
                    "HOME0008", AppConfig.UserSession.getToken());
            if (response != null) {
                // If rspHeader or rspCode is missing, JSONException is thrown, and the catch
                // reports 192.
                if (response.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                    owner.postResult(191, response);
                } else {
                    owner.postResult(192, response);
                }
            } else {
                owner.postResult(192, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If postRequest threw, response is null here.
            owner.postResult(192, response);
        }
    }
}
