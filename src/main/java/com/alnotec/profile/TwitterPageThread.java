/*
 * Fetches one page of twitter entries for the session member on a worker thread started by
 * ImageUploader.loadTwitterPage. It posts 21 with the response when rspCode is "0000" and 22
 * otherwise.
 */
package com.alnotec.profile;

import android.app.Activity;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class TwitterPageThread extends Thread {
    private final int pageNo;
    private final Activity activity;
    private JSONObject response;
    final ImageUploader owner;

    TwitterPageThread(ImageUploader owner, int pageNo, Activity activity) {

        this.owner = owner;
        this.pageNo = pageNo;
        this.activity = activity;
    }

    public void run() {
        super.run();
        try {
            JSONObject reqBody = new JSONObject();
            reqBody.put("memberId", AppConfig.UserSession.getMemberId());
            JSONObject reqHeader = new JSONObject();
            // The page number goes in the header as a string; for example, 3 becomes "3". No page
            // size is sent.
            reqHeader.put("pageno", pageNo + "");
            response = owner.requester.postRequest(activity,
                    "/inter/twitter/twitter_queryTwitters.action", AppConfig.serverUrl,
                    reqBody,
                    reqHeader,
                    "TWITTER0002", AppConfig.UserSession.getToken());
            if (response != null) {
                // If rspHeader or rspCode is missing, JSONException is thrown and reported as 22
                // by the catch.
                if (response.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                    owner.postResult(21, response);
                } else {
                    owner.postResult(22, response);
                }
            } else {
                owner.postResult(22, response);
            }
        } catch (Exception e) {
            // If postRequest threw, response is null here.
            owner.postResult(22, response);
            e.printStackTrace();
        }
    }
}
