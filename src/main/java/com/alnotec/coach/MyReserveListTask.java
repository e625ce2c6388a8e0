/*
 * Loads a page of the member's reservations (service MEMBER0010) and reports 17 when rspCode is
 * "0000" or 18 otherwise.
 */
package com.alnotec.coach;

import android.app.Activity;

import com.alnotec.util.AppConfig;
import static com.alnotec.util.AppConfig.UserSession;

import org.json.JSONObject;

//我的预约列表数据
class MyReserveListTask extends Thread {
    final MyReserveApi api;
    
    private final String pageNo;
    
    private final Activity activity;
    
    /**
     * A field so a reply received before an exception is still passed to the handler.
     */
    private JSONObject response;
    
    MyReserveListTask(MyReserveApi api,String pageNo,Activity activity) {
        this.api = api;
        this.pageNo = pageNo;
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        try {
            JSONObject params = new JSONObject();
            params.put("memberId", UserSession.getMemberId());
            JSONObject headers = new JSONObject();
            // Only pageno is sent here; unlike the appointment and activity lists, no pagenum
            // header is added.
            headers.put("pageno", pageNo);
            response = api.requester.postRequest(activity,
                    "/inter/reserve_myReserveList.action", AppConfig.serverUrl, params,
                    headers, "MEMBER0010", UserSession.getToken());

            // A null reply means failure without parsing. An unreadable header throws and reaches
            // the catch, which also sends 18.
            if (response != null) {
                if (response.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                    api.sendResult(17, response);
                } else {
                    api.sendResult(18, response);
                }
            } else {
                api.sendResult(18, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            api.sendResult(18, response);
        }
    }
}
