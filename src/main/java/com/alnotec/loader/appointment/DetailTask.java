/*
 * Worker thread that posts a reserve id to the appointment-detail endpoint and reduces the reply
 * to one outcome code sent through its owning service. The code is 17 when the response header's
 * rspCode is "0000", and 18 for any other code, a null reply or an exception. The service sets its
 * handler before starting this thread, so postResult can send at once.
 */
package com.alnotec.loader.appointment;

import android.app.Activity;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class DetailTask extends Thread {

    final AppointmentDetailService owner;

    private final Activity activity;
    /**
     * Payload for the failure message sent from the catch; AppointmentDetailService passes null,
     * so that message carries a null obj.
     */
    private final JSONObject extra;

    private final String reserveId;

    DetailTask(AppointmentDetailService owner, String requestReserveId, Activity activity, JSONObject extra) {
        this.owner = owner;
        this.reserveId = requestReserveId;
        this.activity = activity;
        this.extra = extra;
    }

    @Override
    public void run() {
        // Thread.run only calls a Runnable target, and this thread is built without one, so this
        // call does nothing.
        super.run();
        try {
            JSONObject jsonobj = new JSONObject();
            jsonobj.put("request_reserve_id", reserveId);

            JSONObject header = new JSONObject();
            ServerRequester client = new ServerRequester();
            JSONObject result = client.postRequest(activity, "/inter/coach/appointFitness_getAppointmentDetail.action", AppConfig.serverUrl, jsonobj, header, "COACH0006", AppConfig.UserSession.getToken());

            if (result != null) {
                // getJSONObject and getString throw JSONException when rspHeader or rspCode is
                // absent, which lands in the catch and posts 18.
                JSONObject rspHeader = result.getJSONObject("rspHeader");
                String rspCode = rspHeader.getString("rspCode");
                if (rspCode.equals("0000")) {
                    owner.postResult(17, result);
                } else {
                    owner.postResult(18, result);
                }
            } else {
                owner.postResult(18, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.postResult(18, extra);
        }
    }
}
