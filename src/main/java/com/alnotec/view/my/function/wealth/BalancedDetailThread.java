/*
 * Background thread that fetches the detail of one settled record and reports the outcome to
 * CloseDetailActivity as a message code. It sends activity.detailId as the record id and stores
 * the JSON reply in activity.tobeResponse so the activity can read it. It then posts 116 when the
 * header code is "0000", and 117 for any other code or any exception.
 */
package com.alnotec.view.my.function.wealth;

import android.app.Service;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

/**
 *  已结算详情列表
 */
class BalancedDetailThread extends Thread{
    final CloseDetailActivity activity;

    BalancedDetailThread(CloseDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        try {
            TelephonyManager tm = (TelephonyManager)activity.getSystemService(Service.TELEPHONY_SERVICE);
            // The device id is sent with the request together with the session token.
            String deviceId = tm.getDeviceId();
            JSONObject argument = new JSONObject();
            argument.put("treasure_id", activity.detailId);
            JSONObject page = new JSONObject();//分页数据
            activity.tobeResponse = activity.requestHelper.postRequest(activity, "/inter/coach/coachTreasure_queryBalancedDetail.action",deviceId, argument,page, "COACH0019", AppConfig.UserSession.getToken());
            Log.i("JsonDoneCloseDetailResult", activity.tobeResponse.toString());
            if (activity.tobeResponse.getJSONObject("rspHeader")
                    .getString("rspCode")
                    .equals("0000")){
                activity.postMessage(116);
            }else{
                activity.postMessage(117);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures such as a network error or a reply without rspHeader also post 117, so the
            // activity still gets a result message.
            activity.postMessage(117);
        }
    }
}
