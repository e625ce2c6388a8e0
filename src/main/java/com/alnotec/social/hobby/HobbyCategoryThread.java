/*
 * Requests the hobby category list, with no body or header fields, on a worker thread started by
 * HomeContentLoader.loadHobbyCategories. It posts 10 when rspCode is "0000" and 11 otherwise.
 */
package com.alnotec.social.hobby;

import android.app.Activity;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class HobbyCategoryThread extends Thread {
    private final Activity activity;
    private JSONObject response;
    final HomeContentLoader owner;

    HobbyCategoryThread(HomeContentLoader owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public void run() {

        super.run();
        try {
            JSONObject reqBody = new JSONObject();
            ServerRequester serverRequester = new ServerRequester();
            JSONObject reqHeader = new JSONObject();

            // Shares the HOME0008 code with BannerThread but calls the hobby category endpoint.
            response = serverRequester.postRequest(this.activity,
                    "/inter/home/hobby_queryHobbyCategory.action", AppConfig.serverUrl,
                    reqBody,
                    reqHeader,
                    "HOME0008", AppConfig.UserSession.getToken());
            if (response != null) {
                // A null response, any other rspCode, or a JSONException from a missing field all
                // end as 11.
                if (response.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                    owner.postResult(10, response);
                } else {
                    owner.postResult(11, response);
                }
            } else {
                owner.postResult(11, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If postRequest threw, response stays null.
            owner.postResult(11, response);
        }
    }
}
