/*
 * Requests the member's code data (service MEMBER0017) on a worker thread through the
 * ServerRequester owned by ShareApi. It reports 17 on rspCode "0000" and 18 on any other code or
 * exception.
 */
package com.alnotec.coach;

import android.app.Activity;

import com.alnotec.util.AppConfig;
import static com.alnotec.util.AppConfig.UserSession;

import org.json.JSONObject;

//获取会员二维码
class DcCodeTask extends Thread {
   
    /**
     * Supplies both the requester and the handler-backed sendResult.
     */
    final ShareApi api;
    
    private final Activity activity;
    
    private JSONObject response;
    
    DcCodeTask(ShareApi api, Activity activity) {
        this.api = api;
        this.activity = activity;
    }
    
    @Override
    public void run() {
        super.run();
        try {
            JSONObject params = new JSONObject();
            params.put("memberId", UserSession.getMemberId());
            JSONObject headers = new JSONObject();
            response=api.requester.postRequest(activity,
                    "/inter/member_getDcCode.action", AppConfig.serverUrl, params, headers,
                    "MEMBER0017", UserSession.getToken());
            // A null reply throws here, so the catch sends 18 with a null payload. A reply without
            // rspHeader throws JSONException and takes the same path.
            JSONObject header = response.getJSONObject("rspHeader");
            if(header == null) {
                api.sendResult(18, response);
            } else {
                String rsp_code = header.getString("rspCode");
                if(rsp_code.equals("0000")) {
                    api.sendResult(17, response);
                    
                } else {
                    api.sendResult(18, response);
                    
                }
            }
        } catch (Exception e) {
            api.sendResult(18, response);
            e.printStackTrace();
        }
    }
    
}
