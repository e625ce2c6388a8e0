/*
 * Loads the coach schedule list for the session member with service COACH0001. It stores the reply
 * in ReserveDataApi.coachReserves and sends 17 on rspCode "0000" or 18 otherwise.
 */
package com.alnotec.coach;

import android.app.Activity;

import com.alnotec.util.AppConfig;
import static com.alnotec.util.AppConfig.UserSession;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

//读取教练的排期数据
class ReserveListLoadTask extends Thread {
    
    final ReserveDataApi api;
    
    private final Activity activity;
    
    ReserveListLoadTask(ReserveDataApi api, Activity activity) {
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
            // Assigning to the api's field instead of a local keeps the latest schedule on the api
            // after the thread ends.
            api.coachReserves = request.postRequest(activity, "/inter/coach/coachReserve_queryCoachReserveList.action",AppConfig.serverUrl,params,headers,"COACH0001", UserSession.getToken());
            JSONObject resultHeader = api.coachReserves.getJSONObject("rspHeader");
            if (resultHeader == null)
            {
                api.sendResult(18, api.coachReserves);
            }
            else
            {
                String rsp_code = resultHeader.getString("rspCode");
                if (rsp_code.equals("0000"))
                {
                    api.sendResult(17, api.coachReserves);
                }
                else
                {
                    api.sendResult(18, api.coachReserves);
                }
            }
        } catch (Exception e) {
            // If postRequest throws, coachReserves still holds its previous value, an empty object
            // on first use. The failure message carries that value.
            api.sendResult(18, api.coachReserves);
            e.printStackTrace();
        }
    }
}
