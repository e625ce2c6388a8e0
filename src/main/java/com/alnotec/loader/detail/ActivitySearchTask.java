/*
 * Worker thread that loads the saved activity search conditions for the session's member and
 * reports through ActivityService. It sends 17 when the reply's rspCode is "0000", and 18 for
 * other codes, a null reply or an exception.
 */
package com.alnotec.loader.detail;

import android.app.Activity;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class ActivitySearchTask extends Thread {

    final ActivityService owner;

    private final Activity activity;
    /**
     * Kept as a field so the catch can still pass along whatever reply arrived; if the exception
     * comes before the reply is assigned, it is null.
     */
    private JSONObject result;

    ActivitySearchTask(ActivityService owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        try {
            JSONObject jsonobj = new JSONObject();
            jsonobj.put("memberId", AppConfig.UserSession.getMemberId());

            JSONObject header = new JSONObject();
            // Uses the owner's ServerRequester, which is shared with SaveActivitySearchTask.
            result = owner.client.postRequest(activity, "/inter/activity/activity_findActivitySearchByMemberId.action", AppConfig.serverUrl, jsonobj, header, "ACTIVITY0006", AppConfig.UserSession.getToken());

            if (result == null) {
                owner.postResult(18, result);
            } else {
                JSONObject rspHeader = result.getJSONObject("rspHeader");
                String rspCode = rspHeader.getString("rspCode");
                if (rspCode.equals("0000")) {
                    owner.postResult(17, result);
                } else {
                    owner.postResult(18, result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If parsing rspHeader fails after a reply arrived, the handler still gets that raw
            // reply with code 18.
            owner.postResult(18, result);
        }
    }
}
