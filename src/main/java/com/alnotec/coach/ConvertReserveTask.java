/*
 * Sends a pattern value with the member id to update reservation conversion status. The reply is
 * written into CoachReserveApi.result, and the task reports 159 on rspCode "0000" or 160
 * otherwise.
 */
package com.alnotec.coach;

import android.app.Activity;

import com.alnotec.util.AppConfig;
import static com.alnotec.util.AppConfig.UserSession;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

//更新教练信息预约状态
class ConvertReserveTask extends Thread {
    final CoachReserveApi api;
    
    private final Activity activity;
    
    /**
     * Passed through unchanged as the "pattern" param; nothing here checks its content.
     */
    private final String pattern;
    
    ConvertReserveTask(CoachReserveApi api,String pattern,Activity activity) {
        this.api = api;
        this.pattern = pattern;
        this.activity = activity;
    }
    
    @Override
    public void run() {
        super.run();
        
        try {
            ServerRequester request = new ServerRequester();
            JSONObject params = new JSONObject();
            params.put("pattern", pattern);
            params.put("memberId", UserSession.getMemberId());
            JSONObject headers = new JSONObject();
            // The reply goes into the shared api.result field rather than a local, so it stays on
            // the api after the thread ends. Each later run of this task replaces it.
            api.result = request.postRequest(activity, "/inter/coach/coachReserve_updateReserveListConvert.action",AppConfig.serverUrl,params,headers,"TREASURE0001", UserSession.getToken());
            JSONObject resultHeader = api.result.getJSONObject("rspHeader");
            if (resultHeader == null)
            {
                api.sendResult(160, api.result);
            }
            else
            {
                String rsp_code = resultHeader.getString("rspCode");
                if (rsp_code.equals("0000"))
                {
                    api.sendResult(159, api.result);
                }
                else
                {
                    api.sendResult(160, api.result);
                }
            }
        } catch (Exception e) {
            // When the request throws before assigning, api.result still holds its earlier value,
            // initially an empty JSONObject, and that is what gets sent with 160.
            api.sendResult(160, api.result);
            e.printStackTrace();
        }
    }

}
