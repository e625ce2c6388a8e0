/*
 * Worker thread that saves a course rating and remark for the session's member and reports through
 * RemarkService. It sends 43 when rspCode is "0000", and 44 otherwise, including a null reply or
 * an exception. The reserve id is optional and goes into the body only when it passes
 * ValidateUtils.areAllNotEmpty.
 */
package com.alnotec.loader.detail;

import android.app.Activity;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ValidateUtils;

import org.json.JSONObject;

class CourseRemarkTask extends Thread {

    final RemarkService owner;

    private final Activity activity;
    private final String reserveId;
    private final String remarkId;
    private final Float star;
    private final String remark;
    private JSONObject result;

    /**
     * Takes remarkId, star, remark, reserveId in that order, unlike CoachRemarkTask, so callers
     * must match this order.
     */
    CourseRemarkTask(RemarkService owner, String remarkId, Float star, String remark, String reserveId, Activity activity) {
        this.owner = owner;
        this.remarkId = remarkId;
        this.star = star;
        this.remark = remark;
        this.reserveId = reserveId;
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        try {
            JSONObject jsonobj = new JSONObject();
            jsonobj.put("courseRemarkId", remarkId);
            jsonobj.put("courseRemarkMemberId", AppConfig.UserSession.getMemberId());
            // Sent as text; for example 3.0f becomes "3.0", and a null star becomes "null".
            jsonobj.put("courseRemarkStar", "" + star);
            // The remark text goes under the key spelled "courseRemerk".
            jsonobj.put("courseRemerk", remark);
            // When the check fails, the reserveId key is left out of the body entirely rather than
            // sent empty.
            if (ValidateUtils.areAllNotEmpty(new String[]{reserveId})) {
                jsonobj.put("reserveId", reserveId);
            }

            JSONObject header = new JSONObject();
            result = owner.client.postRequest(activity, "/inter/remark/courseRemark_saveCourseRemark.action", AppConfig.serverUrl, jsonobj, header, "COURSE0002", AppConfig.UserSession.getToken());

            if (result == null) {
                owner.postResult(44, result);
            } else {
                JSONObject rspHeader = result.getJSONObject("rspHeader");
                String rspCode = rspHeader.getString("rspCode");
                if (rspCode.equals("0000")) {
                    owner.postResult(43, result);
                } else {
                    owner.postResult(44, result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // result is null here when the request threw before assigning it.
            owner.postResult(44, result);
        }
    }
}
