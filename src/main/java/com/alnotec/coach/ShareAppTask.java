/*
 * Reports to the server that the member shared the app, sending memberId and the share way under
 * service MEMBER0022, then reads rspHeader.rspCode from the reply.
 */
package com.alnotec.coach;

import android.app.Activity;

import com.alnotec.util.AppConfig;
import static com.alnotec.util.AppConfig.UserSession;

import org.json.JSONObject;

//分享成功提交更新
class ShareAppTask extends Thread{
    
    final ShareApi api;
    
    private final String shareWay;
    
    private final Activity activity;
    
    private JSONObject response;
  
    ShareAppTask(ShareApi api,String shareWay,Activity activity){
        this.api = api;
        this.shareWay = shareWay;
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        try {
            JSONObject params = new JSONObject();
            params.put("memberId", UserSession.getMemberId());
            // Sent as given; a null shareWay removes the key from params.
            params.put("shareWay", shareWay);
            JSONObject headers = new JSONObject();
            response = api.requester.postRequest(activity,
                    "/inter/member_shareApp.action", AppConfig.serverUrl, params, headers, "MEMBER0022",
                    UserSession.getToken());
            // A null reply or a missing header throws here, and the catch only prints the stack
            // trace.
            JSONObject header = response.getJSONObject("rspHeader");
            if (header == null) {
               
            } else {
                String rsp_code = header.getString("rspCode");
                if (rsp_code.equals("0000")) {
                    
                } else {
                 
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
