/*
 * Updates the coach's course profile. Area, favorite and detail are each added to the request only
 * when ValidateUtils accepts them. The reply's rspCode then picks 194 for "0000" or 195 otherwise,
 * sent through CoachReserveApi to the caller's handler.
 */
package com.alnotec.coach;

import android.app.Activity;

import com.alnotec.util.AppConfig;
import static com.alnotec.util.AppConfig.UserSession;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.ValidateUtils;

import org.json.JSONObject;

class UpdateCoachCourseTask extends Thread {
    final CoachReserveApi api;
    
    private final Activity activity;
    
    private final String area;
    
    private final String favorite;
    
    private final String detail;
  
    UpdateCoachCourseTask(CoachReserveApi api,String area,String favorite,String detail,Activity activity) {
        this.api = api;
        this.area = area;
        this.favorite = favorite;
        this.detail = detail;
        this.activity = activity;
    }
    
    @Override
    public void run() {
        super.run();
        // Null until the reply arrives, so an exception in postRequest sends 195 with a null
        // payload.
        JSONObject result = null;
        try {
            ServerRequester request = new ServerRequester();
            JSONObject params = new JSONObject();
            // memberId is always sent; the three profile fields below are each optional.
            params.put("memberId", UserSession.getMemberId());
            // The check takes an array, so each value is wrapped alone. Testing the fields
            // separately lets one that fails be left out while the others can still be sent.
            String[] respArr = { area };// 参数不能为空
            if (ValidateUtils.areAllNotEmpty(respArr)) {
                params.put("area", area);
            }
            String[] respArr1 = { favorite };// 参数不能为空
            if (ValidateUtils.areAllNotEmpty(respArr1)) {
                params.put("favorite", favorite);
            }
            String[] respArr2 = { detail };// 参数不能为空
            if (ValidateUtils.areAllNotEmpty(respArr2)) {
                params.put("detail", detail);
            }
            JSONObject headers = new JSONObject();
            result = request.postRequest(activity, "/inter/coach/coachReserve_updateCoachCourse.action",AppConfig.serverUrl,params,headers,"COACH0002", UserSession.getToken());
            // A null reply throws here and reaches the catch, which also sends 195.
            JSONObject resultHeader = result.getJSONObject("rspHeader");
            if (resultHeader == null)
            {
                api.sendResult(195, result);
            }
            else
            {
                String rsp_code = resultHeader.getString("rspCode");
                if (rsp_code.equals("0000"))
                {
                    api.sendResult(194, result);
                }
                else
                {
                    api.sendResult(195, result);
                }
            }
        } catch (Exception e) {
            api.sendResult(195, result);
            e.printStackTrace();
        }
    }
    
    
}
