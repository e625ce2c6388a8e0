/*
 * Worker thread that saves a gymnasium rating and remark for the session's member and reports
 * through RemarkService. It sends 43 when rspCode is "0000", and 44 for other codes, a null reply
 * or an exception. It builds the same kind of body as CourseRemarkTask, but with
 * gymnasium-prefixed keys and a different endpoint. The reserve id is included only when
 * ValidateUtils.areAllNotEmpty accepts it.
 */
package com.alnotec.loader.detail;

import android.app.Activity;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ValidateUtils;

import org.json.JSONObject;

class GymnasiumRemarkTask extends Thread {

    final RemarkService owner;

    private final Activity activity;
    private final String reserveId;
    private final String remarkId;
    private final Float star;
    private final String remark;
    private JSONObject result;

    /**
     * The parameter order is remarkId, star, remark, reserveId, the same as in
     * RemarkService.saveGymnasiumRemark.
     */
    GymnasiumRemarkTask(RemarkService owner, String remarkId, Float star, String remark, String reserveId, Activity activity) {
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
            jsonobj.put("gymnasiumRemarkId", remarkId);
            jsonobj.put("gymnasiumRemarkMemberId", AppConfig.UserSession.getMemberId());
            // The Float becomes text by concatenation; for example 5.0f is sent as "5.0".
            jsonobj.put("gymnasiumRemarkStar", "" + star);
            jsonobj.put("gymnasiumRemerk", remark);
            // On failure of the check, the body has no reserveId key at all.
            if (ValidateUtils.areAllNotEmpty(new String[]{reserveId})) {
                jsonobj.put("reserveId", reserveId);
            }

            JSONObject header = new JSONObject();
            // Sent with the service code "COURSE0002", the same one CourseRemarkTask uses.
            result = owner.client.postRequest(activity, "/inter/remark/gymnasiumRemark_saveGymnasiumRemark.action", AppConfig.serverUrl, jsonobj, header, "COURSE0002", AppConfig.UserSession.getToken());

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
            owner.postResult(44, result);
        }
    }
}
