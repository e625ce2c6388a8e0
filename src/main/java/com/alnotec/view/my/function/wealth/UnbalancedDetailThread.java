/*
 * Background thread that loads the unsettled detail list for the logged-in member, keyed by the
 * session member id rather than a record id. It stores the reply in activity.closedResponse, then
 * posts 17 for header "0000" and 18 for any other code or any exception. It uses service code
 * COACH0019, as BalancedDetailThread does, but calls a different endpoint.
 */
package com.alnotec.view.my.function.wealth;

import android.app.Service;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

/**
 *  未结算详情列表处理
 */
class UnbalancedDetailThread extends Thread{
    final CloseDetailActivity activity;

    UnbalancedDetailThread(CloseDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        try {
            TelephonyManager tm = (TelephonyManager)activity.getSystemService(Service.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            JSONObject argument = new JSONObject();
            argument.put("memberId", AppConfig.UserSession.getMemberId());
            JSONObject page = new JSONObject();//分页数据
            activity.closedResponse = activity.requestHelper.postRequest(activity, "/inter/coach/coachTreasure_queryUnbalancedDetail.action",deviceId, argument,page, "COACH0019", AppConfig.UserSession.getToken());
            // toString is called before the header check, so a null reply throws here and ends in
            // the catch, which posts 18.
            Log.i("JsonCloseDetailResult", activity.closedResponse.toString());
            if (activity.closedResponse.getJSONObject("rspHeader")
                    .getString("rspCode")
                    .equals("0000")){
                activity.postMessage(17);
            }else{
                activity.postMessage(18);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.postMessage(18);
        }
    }
}
