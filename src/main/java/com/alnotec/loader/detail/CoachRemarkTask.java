/*
 * Worker thread that saves a rating and remark against a reservation on the coach-remark endpoint
 * and reports through RemarkService. It sends 43 when rspCode is "0000", and 44 for other codes, a
 * null reply or an exception. The owner is the per-call copy made by RemarkService, so the message
 * reaches the handler passed to that call.
 */
package com.alnotec.loader.detail;

import android.app.Activity;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class CoachRemarkTask extends Thread {

    final RemarkService owner;

    private final Activity activity;
    private final String reserveId;
    private final String remark;
    /**
     * Boxed, so a null star is allowed and becomes the text "null" when sent.
     */
    private final Float star;
    private JSONObject result;

    CoachRemarkTask(RemarkService owner, String reserveId, String remark, Float star, Activity activity) {
        this.owner = owner;
        this.reserveId = reserveId;
        this.remark = remark;
        this.star = star;
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        try {
            JSONObject jsonobj = new JSONObject();
            // The reservation id is sent under the key spelled "resereverId".
            jsonobj.put("resereverId", reserveId);
            jsonobj.put("remark", remark);
            // String concatenation formats the Float; for example 4.5f is sent as "4.5".
            jsonobj.put("star", "" + star);

            JSONObject header = new JSONObject();
            result = owner.client.postRequest(activity, "/inter/coach/coachReserve_coachRemark.action", AppConfig.serverUrl, jsonobj, header, "COACH0016", AppConfig.UserSession.getToken());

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
            // result is still null if the request itself threw, so the failure message may carry
            // no body.
            owner.postResult(44, result);
        }
    }
}
