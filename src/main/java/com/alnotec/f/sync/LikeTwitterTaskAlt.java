/*
 * Adds or removes the session member's thumb on a twitter post and reports to ServiceHub through
 * sendResult. When isLike equals true, the thumb is deleted, giving 51 on rspCode 0000 and 52
 * otherwise. Any other value saves a thumb, giving 49 on 0000 and 50 otherwise. Both requests use
 * code TWITTER0005.
 */
package com.alnotec.f.sync;

import android.app.Activity;

import org.json.JSONObject;

import com.alnotec.util.AppConfig;

class LikeTwitterTaskAlt extends Thread {
    final ServiceHub owner;
    private final String twitterId;
    private final String isLike;
    private final Activity activity;
    private JSONObject response;

    LikeTwitterTaskAlt(ServiceHub serviceHub, String twitterId, String isLike, Activity activity) {
        super();
        this.owner = serviceHub;
        this.twitterId = twitterId;
        this.isLike = isLike;
        this.activity = activity;
    }

    public void run() {
        super.run();
        try {
            JSONObject mobileParams = new JSONObject();
            mobileParams.put("memberId", AppConfig.UserSession.getMemberId());
            mobileParams.put("twitterId", this.twitterId);
            JSONObject sysHeader = new JSONObject();
            // The comparison is case-sensitive, so True or TRUE takes the add-thumb path.
            if (this.isLike.equals("true")) {
                this.response = this.owner.sharedHelper.postRequest(this.activity, "/inter/twitter/twitter_deleteTwitterThumb.action", AppConfig.serverUrl, mobileParams, sysHeader, "TWITTER0005", AppConfig.UserSession.getToken());
                if (this.response.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                    this.owner.sendResult(51, this.response);
                } else {
                    this.owner.sendResult(52, this.response);
                }
                // Returning here keeps the add-thumb request below from also running after a thumb
                // is deleted.
                return;
            }
            this.response = this.owner.sharedHelper.postRequest(this.activity, "/inter/twitter/twitter_saveTwitterThumb.action", AppConfig.serverUrl, mobileParams, sysHeader, "TWITTER0005", AppConfig.UserSession.getToken());
            if (this.response.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                this.owner.sendResult(49, this.response);
            } else {
                this.owner.sendResult(50, this.response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception reports 48 with whatever reply was stored, which is null when the post
            // itself threw.
            this.owner.sendResult(48, this.response);
        }
    }
}
