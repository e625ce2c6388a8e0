/*
 * This is the second step of ImageUploader's background-photo flow. After BackgroundUploadThread
 * has uploaded the file and received an attachment ID, this thread registers that ID for the
 * session member. It reports 16 or 28 through ImageUploader.postResult to the Handler that
 * submitBackground stored.
 */
package com.alnotec.profile;

import android.app.Activity;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class BackgroundSubmitThread extends Thread {
    private final String attachmentId;
    private final Activity activity;
    private JSONObject response;
    final ImageUploader owner;

    BackgroundSubmitThread(ImageUploader owner, String attachmentId, Activity activity) {

        this.owner = owner;
        this.attachmentId = attachmentId;
        this.activity = activity;
    }

    public void run() {
        super.run();
        try {
            JSONObject reqBody = new JSONObject();
            reqBody.put("attachmentId", attachmentId);
            reqBody.put("memberId", AppConfig.UserSession.getMemberId());
            JSONObject reqHeader = new JSONObject();
            response = owner.requester.postRequest(activity,
                    "/inter/member_uploadBackGroundPhtoto.action", AppConfig.serverUrl,
                    reqBody,
                    reqHeader,
                    "MEMBER0029", AppConfig.UserSession.getToken());
            if (response != null) {

                // 16 is posted only for rspCode "0000". Any other code, a null response, or a JSON
                // or network exception gives 28.
                if (response.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                    owner.postResult(16, response);
                } else {
                    owner.postResult(28, response);
                }
            } else {
                owner.postResult(28, response);
            }
        } catch (Exception e) {
            // response is null here when postRequest threw, so 28 carries a null obj.
            owner.postResult(28, response);
            e.printStackTrace();
        }
    }
}
