/*
 * Fetches one page of the signed-in member's activities on a worker thread and reports through
 * ActivityListApi.sendResult. It sends what 106 when the reply header's rspCode is "0000" and what
 * 107 otherwise, carrying the raw JSON reply. type picks the endpoint and service code, and 2 and
 * 1 each map to their own action path.
 */
package com.alnotec.coach;

import android.app.Activity;
import android.util.Log;

import com.alnotec.util.AppConfig;
import static com.alnotec.util.AppConfig.UserSession;

import org.json.JSONObject;

class ActivityListTask extends Thread {
    final ActivityListApi api;

    private final String pageNo;

    private final int type;
    
    private final Activity activity;

    ActivityListTask(ActivityListApi api, String pageNo, int type,Activity activity) {
        this.api = api;
        this.pageNo = pageNo;
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        // Declared outside the try so the catch can still pass whatever reply arrived, or null if
        // the request itself failed.
        JSONObject response = null;
        try {
            JSONObject params = new JSONObject();
            params.put("memberId", UserSession.getMemberId());           
            JSONObject headers = new JSONObject();

            // Paging goes in the request headers rather than the params, and pagenum is fixed at
            // "10".
            headers.put("pageno", pageNo);
            headers.put("pagenum", "10");

            if (type == 2) { // 全部
                response = api.requester.postRequest(activity,"/inter/activity/activity_findMyActivitys.action",AppConfig.serverUrl,params,headers ,"ACTIVITY0005", UserSession.getToken());

            } else if (type == 1) { // 报名成功
                response = api.requester.postRequest(activity,"/inter/activity/activity_myAPPlyActivity.action",AppConfig.serverUrl,params,headers ,"ACTIVITY0010", UserSession.getToken());
            }
            // For a type other than 1 or 2 no request is made and response stays null. This line
            // then throws NullPointerException, and the catch sends 107 with a null payload.
            Log.i("JsonResult","JsonResult"+response.toString());
            JSONObject header = response.getJSONObject("rspHeader");
            if (header == null) {
                api.sendResult(107, response);
            } else {
                String rsp_code = header.getString("rspCode");
                if (rsp_code.equals("0000")) {
                    api.sendResult(106, response);

                } else {
                    api.sendResult(107, response);

                }
            }
        } catch (Exception e) {
            api.sendResult(107, response);
            e.printStackTrace();
        }
    }

}
