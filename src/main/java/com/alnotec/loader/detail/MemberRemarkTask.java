/*
 * Worker thread that saves a rating and remark on the member-remark endpoint for a reservation and
 * reports through RemarkService. It sends 43 when rspCode is "0000", and 44 for other codes, a
 * null reply or an exception. Its body has the same three keys as CoachRemarkTask and differs only
 * in endpoint and service code.
 */
package com.alnotec.loader.detail;

import android.app.Activity;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class MemberRemarkTask extends Thread {

    final RemarkService owner;

    private final Activity activity;
    private final String reserveId;
    private final String remark;
    private final Float star;
    private JSONObject result;

    /**
     * Takes reserveId, remark, star, while RemarkService.saveMemberRemark receives star before
     * remark and swaps them when calling.
     */
    MemberRemarkTask(RemarkService owner, String reserveId, String remark, Float star, Activity activity) {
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
            jsonobj.put("resereverId", reserveId);
            jsonobj.put("remark", remark);
            // Concatenation turns the Float into text, for example 2.5f into "2.5", or null into
            // "null".
            jsonobj.put("star", "" + star);

            JSONObject header = new JSONObject();
            result = owner.client.postRequest(activity, "/inter/coach/coachReserve_memberRemark.action", AppConfig.serverUrl, jsonobj, header, "COACH0017", AppConfig.UserSession.getToken());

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
            // If the exception came from reading rspHeader, the reply received so far is passed
            // with 44.
            owner.postResult(44, result);
        }
    }
}
