/*
 * Background thread that fetches one page of wallet records for the member, 20 per page, with
 * activity.pageIndex as the page number. The reply lands in activity.recordsJson. A "0000" header
 * posts 112, while any other code, an exception or a null reply posts 113. WealthRefreshListener
 * resets pageIndex to 1 before a pull-down reload.
 */
package com.alnotec.view.my.function.wealth;

import android.app.Service;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class WalletMemberListThread extends Thread{
    final MyWealthActivity activity;

    WalletMemberListThread(MyWealthActivity activity){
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
            // Paging values are sent as strings; for example, pageIndex 2 becomes "pageno" "2"
            // with "pagenum" "20".
            page.put("pageno", activity.pageIndex + "");
            page.put("pagenum", "20");
            activity.recordsJson = activity.accountHelper.postRequest(activity, "/inter/wallet_findWalletMemberList.action",deviceId, argument,page, "COACH0018", AppConfig.UserSession.getToken());
            Log.i("JsonCloseResult", "JsonCloseResult"+activity.recordsJson.toString());
            if (activity.recordsJson != null) {
                if (activity.recordsJson.getJSONObject("rspHeader")
                        .getString("rspCode")
                        .equals("0000")) {
                    activity.postMessage(112);
                } else {
                    activity.postMessage(113);
                }
            } else {
                activity.postMessage(113);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.postMessage(113);
        }
    }
}
