/*
 * Queries one page of the member's orders filtered by queryType (service COACH0009) and reports 17
 * on rspCode "0000" or 18 otherwise through OrderListApi.
 */
package com.alnotec.coach;

import android.app.Activity;
import android.util.Log;

import com.alnotec.util.AppConfig;
import static com.alnotec.util.AppConfig.UserSession;

import org.json.JSONObject;

class OrderListTask extends Thread {
    final OrderListApi api;

    private final int queryType;

    private final int pageNo;

    private final Activity activity;
    
    OrderListTask(OrderListApi api, int queryType, int pageNo, Activity activity) {
        this.api = api;
        this.queryType = queryType;
        this.pageNo = pageNo;
        this.activity = activity;
    }

    @Override
    public void run() {

        super.run();
        JSONObject response = null;
        try {
            JSONObject params = new JSONObject();
            params.put("memberId", UserSession.getMemberId());
            // queryType is sent as a string, so 3 becomes "3", while pageNo below goes into the
            // header as a JSON number.
            params.put("queryType", queryType + "");
            Log.i("ttttyyyyypppppeeee", "type = " + queryType);
            JSONObject header = new JSONObject();
            header.put("pageno", pageNo);
            response = api.requester.postRequest(activity, "/inter/coach/coachReserve_queryMyOrder.action", AppConfig.serverUrl, params, header, "COACH0009", UserSession.getToken());
            // If the reply is null this throws, and the catch sends 18 with null. A non-"0000"
            // rspCode sends 18 with the full reply so the handler can inspect it.
            JSONObject resauHeader = response.getJSONObject("rspHeader");
            if (resauHeader == null) {
                api.sendResult(18, response);
            } else {
                String rsp_code = resauHeader.getString("rspCode");
                if (rsp_code.equals("0000")) {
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
