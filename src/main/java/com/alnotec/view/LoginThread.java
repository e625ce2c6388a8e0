/*
 * Runs a login request off the UI thread. It builds a JSON body with the account, the password and
 * AppConfig.CHANNEL under keys the caller supplies, then posts it through the activity's helper
 * together with the device ID and the current session token. The parsed reply is stored in
 * guideActivity.loginResult, and the outcome goes back through sendHandlerMessage. Only an rspCode
 * of "0000" sends 8; every other path sends 9 and dismisses the activity's progressDialog.
 */
package com.alnotec.view;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class LoginThread extends Thread {
    final IndexGuideActivity guideActivity;
    private final String url;
    private final String requestAction;
    private final String passwordKey;
    private final String password;
    private final String accountKey;
    private final String account;

    LoginThread(IndexGuideActivity activity, String accountKey,
                String account, String passwordKey, String password,
                String url, String requestAction) {
        guideActivity = activity;
        this.accountKey = accountKey;
        this.account = account;
        this.passwordKey = passwordKey;
        this.password = password;
        this.url = url;
        this.requestAction = requestAction;
    }

    @Override
    public void run() {
        super.run();
        try {
            // 获取 IMEI
            TelephonyManager tm = (TelephonyManager) guideActivity.getSystemService(Context.TELEPHONY_SERVICE);
            // If the device ID call throws, control drops to the catch below and the login is
            // reported as failure 9.
            String mobileCode = tm.getDeviceId();
            JSONObject requestData = new JSONObject();
            requestData.put(accountKey, account);
            requestData.put(passwordKey, password);
            requestData.put("channel", AppConfig.CHANNEL);
            JSONObject result = new JSONObject();
            // the request body carries the password, so only the url is logged
            Log.i("url", url);
            // postRequest blocks this thread, and its return value is written directly into a
            // field of the activity.
            guideActivity.loginResult = guideActivity.helper.postRequest(guideActivity,
                    url, mobileCode, requestData, result, requestAction,
                    AppConfig.UserSession.getToken());
            Log.i("登录返回值", guideActivity.loginResult.toString());
            // In org.json, getJSONObject throws when "rspHeader" is absent, so a reply without a
            // header reaches the catch block rather than the else branch below.
            JSONObject responseHeader = guideActivity.loginResult
                    .getJSONObject("rspHeader");
            if (responseHeader != null) {
                String respCode = responseHeader.getString("rspCode");
                if (respCode.equals("0000")) {
                    // The success branch does not dismiss progressDialog here.
                    guideActivity.sendHandlerMessage(8);
                } else {
                    guideActivity.sendHandlerMessage(9);
                    guideActivity.progressDialog.dismiss();
                }
            } else {
                guideActivity.sendHandlerMessage(9);
                guideActivity.progressDialog.dismiss();
            }
        } catch (Exception e) {
            guideActivity.sendHandlerMessage(9);
            guideActivity.progressDialog.dismiss();
            e.printStackTrace();
        }
    }
}
