/*
 * Reads the member's role level (service MEMBER0046) with a fresh ServerRequester and reports to
 * CoachReserveApi's handler. It sends 181 when rspCode is "0000", and 182 for any other code, a
 * missing header, a null reply or an exception.
 */
package com.alnotec.coach;

import android.app.Activity;

import com.alnotec.util.AppConfig;
import static com.alnotec.util.AppConfig.UserSession;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

//获取会员的角色状态
class MemberLevelTask extends Thread {
   final CoachReserveApi api;
   
   private final Activity activity;
    
    
    MemberLevelTask(CoachReserveApi api, Activity activity) {
        this.api = api;
        this.activity = activity;
    }
    
    @Override
    public void run() {
        super.run();
        // Kept outside the try so the failure message can carry the reply when one arrived;
        // otherwise it carries null.
        JSONObject result = null;
        try {
            ServerRequester request = new ServerRequester();
            JSONObject params = new JSONObject();
            params.put("memberId", UserSession.getMemberId());
            JSONObject headers = new JSONObject();
            result = request.postRequest(activity, "/inter/member_getMemberLevel.action",AppConfig.serverUrl,params,headers,"MEMBER0046", UserSession.getToken());
            // If rspHeader is absent, getJSONObject throws JSONException and the catch sends 182.
            // A null reply throws NullPointerException here with the same result.
            JSONObject resultHeader = result.getJSONObject("rspHeader");
            if (resultHeader == null)
            {
                api.sendResult(182, result);
            }
            else
            {
                String rsp_code = resultHeader.getString("rspCode");
                if (rsp_code.equals("0000"))
                {
                    api.sendResult(181, result);
                }
                else
                {
                    api.sendResult(182, result);
                }
            }
        } catch (Exception e) {
            api.sendResult(182, result);
            e.printStackTrace();
        }
    }
}
