/*
 * Saves a chosen level id for the session member (service MEMBER0047). It reports 183 on rspCode
 * "0000", and 184 on any other code, a null reply or an exception, through CoachReserveApi.
 */
package com.alnotec.coach;

import android.app.Activity;

import com.alnotec.util.AppConfig;
import static com.alnotec.util.AppConfig.UserSession;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class SaveMemberLevelTask extends Thread {
    final CoachReserveApi api;
    
    private final Activity activity;
    
    private final String levelId;
    
    
    SaveMemberLevelTask(CoachReserveApi api,String levelId,Activity activity) {
        this.api = api;
        this.levelId = levelId;
        this.activity = activity;
    }
    
    @Override
    public void run() {
        super.run();
        // Stays null if postRequest throws, so 184 then carries a null payload.
        JSONObject result = null;
        try {
            ServerRequester request = new ServerRequester();
            JSONObject params = new JSONObject();
            // levelId is sent as given. A null value passed to JSONObject.put removes the key,
            // leaving only memberId in the request.
            params.put("levelId", levelId);
            params.put("memberId", UserSession.getMemberId());
            JSONObject headers = new JSONObject();
            result = request.postRequest(activity, "/inter/member_saveMemberLevel.action",AppConfig.serverUrl,params,headers,"MEMBER0047", UserSession.getToken());
            JSONObject resultHeader = result.getJSONObject("rspHeader");
            if (resultHeader == null)
            {
                api.sendResult(184, result);
            }
            else
            {
                String rsp_code = resultHeader.getString("rspCode");
                if (rsp_code.equals("0000"))
                {
                    api.sendResult(183, result);
                }
                else
                {
                    api.sendResult(184, result);
                }
            }
        } catch (Exception e) {
            api.sendResult(184, result);
            e.printStackTrace();
        }
    }
}
