/*
 * Started by ProfilePhotoUploader.uploadHeader, which PhotoUploadThread calls once a head-photo
 * file upload returns an attachment ID. This thread sends that ID with the session member ID and
 * reports through the owner's postResult to the Handler that onPhotoResult stored.
 */
package com.alnotec.profile;

import android.app.Activity;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

/**
 * Registers attachmentId as the member's head photo; posts 155 when rspCode is
 * "0000", 156 otherwise.
 */
class HeaderSaveThread extends Thread {
    private final Activity activity;
    private JSONObject response;
    final ProfilePhotoUploader owner;
    private final String attachmentId;

    HeaderSaveThread(ProfilePhotoUploader owner, Activity activity, String attachmentId) {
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
            // The head photo has its own endpoint and the MEMBER0016 code; the background save
            // thread uses MEMBER0029.
            response = owner.requester.postRequest(activity,
                    "/inter/member_uploadHeaderPhoto.action", AppConfig.serverUrl,
                    reqBody,
                    reqHeader,
                    "MEMBER0016", AppConfig.UserSession.getToken());
            if (response != null) {
                // If rspHeader or rspCode is missing, JSONException is thrown, and the catch turns
                // it into 156.
                if (response.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                    owner.postResult(155, response);
                } else {
                    owner.postResult(156, response);
                }
            } else {
                owner.postResult(156, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If postRequest threw, response is still null, so 156 carries a null obj.
            owner.postResult(156, response);
        }

    }
}
