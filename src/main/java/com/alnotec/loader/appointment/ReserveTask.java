/*
 * Worker thread that sends a reservation request and reports a single outcome code through
 * AppointmentReserveService. The body combines the caller's reserve id, cost, num, total cost and
 * telephone with the member id from the current session. The session token goes into the request
 * alongside the body. The reply maps to 17 when rspHeader.rspCode is "0000" and to 18 otherwise,
 * including for a null reply or any exception.
 */
package com.alnotec.loader.appointment;

import android.app.Activity;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class ReserveTask extends Thread {

    final AppointmentReserveService owner;

    private final Activity activity;
    private final String cost;
    private final String totalCost;
    private final String num;
    private final String telephone;
    private final String reserveId;
    /**
     * Sent as the obj of the failure message from the catch; the service passes null here.
     */
    private final JSONObject extra;

    ReserveTask(AppointmentReserveService owner, String requestReserveId, String cost, String num, String totalCost, String telephone, Activity activity, JSONObject extra) {
        this.owner = owner;
        this.reserveId = requestReserveId;
        this.cost = cost;
        this.num= num;
        this.totalCost = totalCost;
        this.telephone = telephone;
        this.activity = activity;
        this.extra = extra;
    }

    @Override
    public void run() {
        super.run();
        try {
            JSONObject jsonobj = new JSONObject();
            jsonobj.put("request_reserve_id", reserveId);
            // The member id is read from the session when the thread runs, not taken from the
            // caller.
            jsonobj.put("memberId", AppConfig.UserSession.getMemberId());
            jsonobj.put("cost", cost);
            jsonobj.put("num", num);
            jsonobj.put("total_cost", totalCost);
            jsonobj.put("telephone", telephone);

            JSONObject header = new JSONObject();
            ServerRequester client = new ServerRequester();
            JSONObject result = client.postRequest(activity, "/inter/coach/appointFitness_appointmentRequestReserve.action", AppConfig.serverUrl, jsonobj, header, "COACH0007", AppConfig.UserSession.getToken());

            // A null reply sends 18 with a null obj, so the handler cannot read a response body in
            // that case.
            if (result != null) {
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
            // On any exception, such as a missing rspHeader key, the handler gets 18 with extra
            // rather than the partial reply.
            owner.postResult(18, extra);
        }
    }
}
