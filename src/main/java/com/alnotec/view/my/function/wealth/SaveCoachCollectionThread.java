/*
 * Background thread that saves the account pay password. It sends the member id, plus the password
 * and verification code typed in AccountPwdSettingActivity, with empty account and bank fields.
 * The reply goes to activity.saveResponse; a "0000" header posts 137, and any other code or any
 * exception posts 138.
 */
package com.alnotec.view.my.function.wealth;

import android.app.Service;
import android.telephony.TelephonyManager;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

/**
 * 保存账户支付密码设置
 *
 */
class SaveCoachCollectionThread extends Thread{

    final AccountPwdSettingActivity activity;

    SaveCoachCollectionThread(AccountPwdSettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Service.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            JSONObject argument = new JSONObject();
            argument.put("memberId", AppConfig.UserSession.getMemberId());
            // The account, name and bank fields are sent as empty strings, so the request carries
            // only the password and the code.
            argument.put("accountUserName", "");
            argument.put("accountId", "");
            argument.put("bankName", "");
            argument.put("bankArea", "");
            // Both fields are read on this worker thread, so they must hold their final values
            // before the thread starts.
            argument.put("password", activity.passwordInput.getText().toString());
            argument.put("validCode", activity.codeInput.getText().toString());
            JSONObject page = new JSONObject();//分页数据
            activity.saveResponse = activity.requestHelper.postRequest(activity, "/inter/coach/coachTreasure_saveCoachCollection.action",deviceId, argument,page, "COACH0023", AppConfig.UserSession.getToken());
            if (activity.saveResponse.getJSONObject("rspHeader")
                    .getString("rspCode")
                    .equals("0000")) {
                activity.postMessage(137);
            } else {
                activity.postMessage(138);
            }
        } catch (Exception e) {
            activity.postMessage(138);
            e.printStackTrace();
        }
    }
}
