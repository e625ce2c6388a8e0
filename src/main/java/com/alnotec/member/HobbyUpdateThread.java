/*
 * Sends the chosen hobby IDs for the session member to the server on a worker thread, then reports
 * the outcome through the owning HobbyUpdater, which passes it to the caller's Handler.
 */
package com.alnotec.member;

import android.app.Activity;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class HobbyUpdateThread extends Thread {
    private final String hobbyIds;
    private final Activity activity;
    private JSONObject response;
	final HobbyUpdater owner;

    HobbyUpdateThread(HobbyUpdater owner, String hobbyIds, Activity activity) {
		this.owner = owner;
		this.hobbyIds = hobbyIds;
		this.activity = activity;
    }

    public void run() {
        super.run();
        try {
            JSONObject reqBody = new JSONObject();
            reqBody.put("memberId", AppConfig.UserSession.getMemberId());
            reqBody.put("memberHobbyIds", hobbyIds);
            JSONObject reqHeader = new JSONObject();
            // The call blocks this worker thread rather than the caller's thread; reqHeader is
            // left without fields.
            response = owner.requester.postRequest(activity,
                    "/inter/member_updateMemberHobby.action", AppConfig.serverUrl,
                    reqBody,
                    reqHeader,
                    "MEMBER0035", AppConfig.UserSession.getToken());
            if (response != null) {
                // 114 is posted only when rspHeader.rspCode equals "0000"; if rspHeader or rspCode
                // is missing, JSONException is thrown and the catch posts 115.
                if (response.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                    owner.postResult(114, response);
                } else {
                    owner.postResult(115, response);
                }
            } else {
                owner.postResult(115, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If postRequest threw, response is still null, so 115 arrives with a null obj.
            owner.postResult(115, response);
        }
    }
}
