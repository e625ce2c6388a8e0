/*
 * Background thread that asks the server to send a verification code for setting the account
 * password. It sends the member id and device id with service code MEMBER0041 and stores the reply
 * in activity.queryResponse. It then posts 157 on header "0000", or 158 on any other code or on an
 * exception.
 */
package com.alnotec.view.my.function.wealth;

import android.app.Service;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class ValidCodeThread extends Thread{
    final AccountPwdSettingActivity activity;

    ValidCodeThread(AccountPwdSettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Service.TELEPHONY_SERVICE);
            // If getDeviceId throws, for example for lack of phone-state permission, the catch
            // posts 158.
            String deviceId = tm.getDeviceId();
            JSONObject argument = new JSONObject();
            argument.put("memberId", AppConfig.UserSession.getMemberId());
            JSONObject page = new JSONObject();//分页数据
            activity.queryResponse = activity.requestHelper.postRequest(activity, "/inter/member_getValidCodeWhenSetAccound.action",deviceId, argument,page, "MEMBER0041", AppConfig.UserSession.getToken());
            Log.i("JsonYanzhengmaResult",activity.queryResponse.toString());
            if (activity.queryResponse.getJSONObject("rspHeader")
                    .getString("rspCode")
                    .equals("0000")) {
                activity.postMessage(157);
            } else {
                activity.postMessage(158);
            }
        } catch (Exception e) {
            activity.postMessage(158);
            e.printStackTrace();
        }
    }
}
