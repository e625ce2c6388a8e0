/*
 * Cancels one reservation by id on a worker thread and tells MyReserveApi's current handler the
 * outcome. It sends what 90 when rspHeader.rspCode is "0000", and what 91 for a null reply, any
 * other code, or any exception.
 */
package com.alnotec.coach;

import android.app.Activity;

import com.alnotec.util.AppConfig;
import static com.alnotec.util.AppConfig.UserSession;

import org.json.JSONObject;

//取消预约
class CancelReserveTask extends Thread {
    final MyReserveApi api;

    private final String reserveId;

    private final Activity activity;
    
    /**
     * A field rather than a local, so the catch block can forward a reply that was received before
     * the failure.
     */
    private JSONObject response;

    CancelReserveTask(MyReserveApi api, String reserveId, Activity activity) {
        this.api = api;
        this.reserveId = reserveId;
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        try {
            JSONObject params = new JSONObject();
            params.put("reserveId", reserveId);
            JSONObject header = new JSONObject();
            response = api.requester.postRequest(activity, "/inter/reserve_cancleReserveList.action",
                    AppConfig.serverUrl, params, header, "RESERVELIST0001", UserSession.getToken());

            if (response != null) {
                // A reply without rspHeader or rspCode throws JSONException, which lands in the
                // catch and yields 91.
                if (response.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                    api.sendResult(90, response);
                } else {
                    api.sendResult(91, response);
                }
            } else {
                api.sendResult(91, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            api.sendResult(91, response);
        }
    }

}
