/*
 * Posts the member's gender through CoachReserveService's client and reports 73 on rspCode "0000"
 * or 74 on failure, through that service's sendResult.
 */
package com.alnotec.coach;

import android.app.Activity;

import com.alnotec.util.AppConfig;
import static com.alnotec.util.AppConfig.UserSession;

import org.json.JSONObject;

class GenderUpdateTask extends Thread {
    
    final CoachReserveService api;
    
    private final String gender;
    
    private final Activity activity; 
    
    GenderUpdateTask(CoachReserveService api,String gender,Activity activity) {
        this.api = api;
        this.gender = gender;
        
        this.activity= activity;
    }
    @Override
    public void run() {
        super.run();
        JSONObject response = null;
        try {
            JSONObject params = new JSONObject();
            params.put("memberId", UserSession.getMemberId());
            // Only the exact strings 男 and 女 are mapped, to "01" and "02"; any other value sends
            // the request with no gender param. A null gender throws NullPointerException here, so
            // the catch sends 74 with a null reply.
            if(gender.equals("男")){
                params.put("gender","01");
            }else if(gender.equals("女")){
                params.put("gender","02");
            }
            JSONObject header = new JSONObject();
            response = api.client.postRequest(activity,
                    "/inter/member_updateMemberGender.action", AppConfig.serverUrl,
                    params, header, "MEMBER0027", UserSession.getToken());
            // A null reply is reported as 74 directly, without reading any header.
            if (response != null) {
                if (response.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                    api.sendResult(73, response);
                } else {
                    api.sendResult(74, response);
                }
            } else {
                api.sendResult(74, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            api.sendResult(74, response);
        }
    }
}
