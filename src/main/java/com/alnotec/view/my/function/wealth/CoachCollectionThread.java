/*
 * Background thread that asks the server for the coach's settlement-account record and hands the
 * result back to MyWealthActivity as message codes. The reply is stored in activity.initJson
 * before any message is posted, so the handler for code 17 can read it. Every header code other
 * than "0000", including "7012", posts 18, and so does any exception.
 */
package com.alnotec.view.my.function.wealth;

import android.app.Service;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

/**
 * 获取教练的财富管理结算账户信息
 *
 */
class CoachCollectionThread extends Thread {
    final MyWealthActivity activity;

    CoachCollectionThread(MyWealthActivity activity){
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
            // Uses the activity's accountHelper, with service code COACH0022 and the member id
            // from the current session.
            activity.initJson = activity.accountHelper.postRequest(activity, "/inter/coach/coachTreasure_queryCoachCollection.action",deviceId, argument,page, "COACH0022", AppConfig.UserSession.getToken());
            Log.i("JsonOriginaltResult", "JsonOriginaltResult"+activity .initJson.toString());
            if (activity.initJson.getJSONObject("rspHeader")
                    .getString("rspCode")
                    .equals("0000")){
                activity.postMessage(17);
            }else if(activity.initJson.getJSONObject("rspHeader").getString("rspCode").equals("7012")){
                activity.postMessage(18);
            }
            else{
                activity.postMessage(18);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.postMessage(18);
        }
    }
}
