/*
 * Fetches member table data for the session member (service MEMBERFC0001) on a worker thread. It
 * reports 17 when rspHeader.rspCode is "0000" and 18 otherwise.
 */
package com.alnotec.coach;

import android.app.Activity;

import com.alnotec.util.AppConfig;
import static com.alnotec.util.AppConfig.UserSession;

import org.json.JSONObject;

//会员表数据
class MemberFcTask extends Thread {
    final MemberFcApi api;

    private final Activity activity;
    
    /**
     * A field so the catch can forward a reply already received; it is null if postRequest itself
     * throws.
     */
    private JSONObject response;


    MemberFcTask(MemberFcApi api, Activity activity) {
        this.api = api;
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        try {

            String memberId = UserSession.getMemberId();
            JSONObject params = new JSONObject();
            params.put("memberId", memberId);
            JSONObject header = new JSONObject();
            response = api.requester.postRequest(activity, "/inter/memberFc_getMemberFc.action", AppConfig.serverUrl, params,
                    header, "MEMBERFC0001", UserSession.getToken());
            // The null check sends an empty reply straight to 18 instead of through the exception
            // path. A malformed header still throws and also ends as 18.
            if (response != null) {
                if (response.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                    api.sendResult(17, response);
                } else {
                    api.sendResult(18, response);
                }
            } else {
                api.sendResult(18, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            api.sendResult(18, response);
        }
    }
}
