/*
 * Worker thread that saves the member's activity search conditions and reports through
 * ActivityService. The body holds the opened flag, city code, activity type, age section and
 * gender from the caller, plus the member id from the session. It sends 114 when rspCode is
 * "0000", and 115 for other codes, a null reply or an exception, which are different codes from
 * ActivitySearchTask's 17 and 18.
 */
package com.alnotec.loader.detail;

import android.app.Activity;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class SaveActivitySearchTask extends Thread {

    final ActivityService owner;

    private final Activity activity;
    private final String opened;
    private final String cityCode;
    private final String gender;
    private final String ageSection;
    private final String activityTypeId;
    /**
     * A field so the catch can forward any reply that arrived; it is null if the request threw.
     */
    private JSONObject result;

    /**
     * The order is opened, cityCode, activityTypeId, ageSection, gender, the same as in
     * ActivityService.saveActivitySearch.
     */
    SaveActivitySearchTask(ActivityService owner, String opened, String cityCode, String activityTypeId, String ageSection, String gender, Activity activity) {
        this.owner = owner;
        this.opened = opened;
        this.cityCode = cityCode;
        this.activityTypeId = activityTypeId;
        this.ageSection = ageSection;
        this.gender = gender;
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        try {
            JSONObject jsonobj = new JSONObject();
            // All values are sent as the caller's strings without checks, so a null argument goes
            // into the body as given.
            jsonobj.put("opened", opened);
            jsonobj.put("cityCode", cityCode);
            jsonobj.put("activityTypeId", activityTypeId);
            jsonobj.put("ageSection", ageSection);
            jsonobj.put("gender", gender);
            jsonobj.put("memberId", AppConfig.UserSession.getMemberId());

            JSONObject header = new JSONObject();
            result = owner.client.postRequest(activity, "/inter/activity/activity_saveActivitySearchCondition.action", AppConfig.serverUrl, jsonobj, header, "ACTIVITY0007", AppConfig.UserSession.getToken());

            if (result == null) {
                owner.postResult(115, result);
            } else {
                JSONObject rspHeader = result.getJSONObject("rspHeader");
                String rspCode = rspHeader.getString("rspCode");
                if (rspCode.equals("0000")) {
                    owner.postResult(114, result);
                } else {
                    owner.postResult(115, result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reached on a missing rspHeader or rspCode, or on a request failure; the handler gets
            // 115 with the reply or null.
            owner.postResult(115, result);
        }
    }
}
