/*
 * Started by ProfilePhotoUploader.uploadBackground, which PhotoUploadThread calls once a
 * background file upload returns an ID. This thread sends that ID with the session member ID and
 * reports through the owner's postResult to the Handler that onPhotoResult stored.
 */
package com.alnotec.profile;

import android.app.Activity;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

/**
 * Registers attachmentId as the member's background photo; posts 16 when rspCode is
 * "0000", 28 otherwise.
 */
class BackgroundSaveThread extends Thread {
    private final Activity activity;
    private JSONObject response;
    final ProfilePhotoUploader owner;
    private final String attachmentId;

    BackgroundSaveThread(ProfilePhotoUploader owner, Activity activity, String attachmentId) {
        this.owner = owner;
        this.activity = activity;
        this.attachmentId = attachmentId;
    }

    public void run() {
        super.run();
        try {
            JSONObject reqBody = new JSONObject();
            reqBody.put("attachmentId", attachmentId);
            reqBody.put("memberId", AppConfig.UserSession.getMemberId());
            JSONObject reqHeader = new JSONObject();
            // This is the same endpoint and MEMBER0029 code that BackgroundSubmitThread sends;
            // only the owner class differs.
            response = owner.requester.postRequest(activity,
                    "/inter/member_uploadBackGroundPhtoto.action", AppConfig.serverUrl,
                    reqBody,
                    reqHeader,
                    "MEMBER0029", AppConfig.UserSession.getToken());
            if (response != null) {
                // If rspHeader or rspCode is missing, JSONException is thrown, and the catch turns
                // it into 28.
                if (response.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                    owner.postResult(16, response);
                } else {
                    owner.postResult(28, response);
                }
            } else {
                owner.postResult(28, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If postRequest threw, response is still null, so 28 goes out with a null obj.
            owner.postResult(28, response);
        }
    }
}
