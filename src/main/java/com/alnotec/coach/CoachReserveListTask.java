/*
 * Queries the signed-in member's coach reservation list with service code COACH0001. It reports
 * what 17 on rspCode "0000" and what 18 otherwise, using its own ServerRequester rather than one
 * held by CoachReserveApi.
 */
package com.alnotec.coach;

import android.app.Activity;

import com.alnotec.util.AppConfig;
import static com.alnotec.util.AppConfig.UserSession;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class CoachReserveListTask extends Thread {
    final CoachReserveApi api;
    
    private final Activity activity;
    
    /**
     * Stays null until the request returns, so an exception thrown inside postRequest reaches the
     * handler as 18 with a null payload.
     */
    private JSONObject result;
    
    CoachReserveListTask(CoachReserveApi api, Activity activity) {
        this.api = api;
        this.activity = activity;
    }
    
    @Override
    public void run() {
        super.run();
        
        try {
            ServerRequester request = new ServerRequester();
            JSONObject params = new JSONObject();
            params.put("memberId", UserSession.getMemberId());
            JSONObject headers = new JSONObject();
            result = request.postRequest(activity, "/inter/coach/coachReserve_queryCoachReserveList.action",AppConfig.serverUrl,params,headers,"COACH0001", UserSession.getToken());
            // If postRequest returns null, this throws NullPointerException and the catch sends 18
            // with null.
            JSONObject resultHeader = result.getJSONObject("rspHeader");
            if (resultHeader == null)
            {
                api.sendResult(18, result);
            }
            else
            {
                String rsp_code = resultHeader.getString("rspCode");
                if (rsp_code.equals("0000"))
                {
                    api.sendResult(17, result);
                }
                else
                {
                    api.sendResult(18, result);
                }
            }
        } catch (Exception e) {
            api.sendResult(18, result);
            e.printStackTrace();
        }
    }
}
