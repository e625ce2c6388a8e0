/*
 * Loads one page of the member's appointments (service COACH0008) and reports 14 on rspCode "0000"
 * or 15 otherwise, through MyReserveApi.
 */
package com.alnotec.coach;

import android.app.Activity;

import com.alnotec.util.AppConfig;
import static com.alnotec.util.AppConfig.UserSession;

import org.json.JSONObject;

class MyAppointmentTask extends Thread {
    final MyReserveApi api;
    
    private final String pageNo;
    
    private final Activity activity;
    
    MyAppointmentTask(MyReserveApi api,String pageNo,Activity activity) {
        this.api = api;
        this.pageNo = pageNo;
        this.activity = activity;
    }
    
    @Override
    public void run() {
        super.run();
        JSONObject response = null;
        try {
            JSONObject params = new JSONObject();
            params.put("memberId", UserSession.getMemberId());
            JSONObject headers = new JSONObject();
            // The page number goes in the headers exactly as received, alongside a fixed pagenum
            // of "10".
            headers.put("pageno", pageNo);
            headers.put("pagenum", "10");
            response = api.requester.postRequest(activity,"/inter/coach/coachReserve_queryMyAppointment.action",AppConfig.serverUrl,params,headers,"COACH0008", UserSession.getToken());    
            // A null reply makes this throw NullPointerException, and the catch sends 15 with
            // null. That is the same code a non-"0000" rspCode produces, so only the payload
            // distinguishes the two.
            JSONObject header = response.getJSONObject("rspHeader");
            if(header == null) {
                api.sendResult(15, response);
            } else {
                String rsp_code = header.getString("rspCode");
                if(rsp_code.equals("0000")) {
                    api.sendResult(14, response);
                    
                } else {
                    api.sendResult(15, response);
                    
                }
            }
        } catch (Exception e) {
            api.sendResult(15, response);
            e.printStackTrace();
        }
    }

}
