/*
 * A one-shot background login request for FastLoginActivity. The caller chooses both JSON
 * key/value pairs, the endpoint URL and the method code. The thread posts them with the device ID
 * and the current session token through the activity's sessionHelper, then stores the reply in
 * activity.loginJson. It reports the outcome back through postMessageWhat, using 8 for success and
 * 9 for failure.
 */
package com.alnotec.view.loginandregist;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class FastLoginThread extends Thread {
    final FastLoginActivity activity;
    /**
     * Two caller-chosen key/value pairs make up the whole request body, so a different login form
     * can reuse this thread without changes.
     */
    private final String loginKey;
    private final String secondKey;
    private final String loginValue;
    private final String secondValue;
    private final String url;
    private final String methodName;

    FastLoginThread(FastLoginActivity activity, String loginKey, String loginValue, String secondKey, String secondValue, String url, String methodName) {
        this.activity = activity;
        this.loginKey = loginKey;
        this.loginValue = loginValue;
        this.secondKey = secondKey;
        this.secondValue = secondValue;
        this.url = url;
        this.methodName = methodName;
    }

    @Override
    public void run() {
        super.run();
        try {
            // The device ID comes from TelephonyManager and is sent with every request as a
            // separate argument, not inside the JSON body.
            String deviceId = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            JSONObject params = new JSONObject();
            params.put(this.loginKey, this.loginValue);
            params.put(this.secondKey, this.secondValue);
            JSONObject extras = new JSONObject();
            // The URL and the request body are logged together, so the parameter values appear in
            // the log.
            Log.i("url", this.url + params.toString());
            // The reply is assigned to the activity's field before it is checked, so whoever
            // handles message 8 or 9 can read it there.
            activity.loginJson = this.activity.sessionHelper.postRequest(this.activity, this.url, deviceId, params, extras, this.methodName, AppConfig.UserSession
                    .getToken());
            Log.i("登录返回值", activity.loginJson.toString());
            JSONObject responseHeader = activity.loginJson.getJSONObject("rspHeader");
            if (responseHeader == null) {
                activity.postMessageWhat(9);
                activity.progressDialog.dismiss();
            } else if (responseHeader.getString("rspCode").equals("0000")) {
                activity.postMessageWhat(8);
            } else {
                // On any other code, and on the null-header branch above, 9 is posted and the
                // progress dialog is dismissed from this worker thread.
                activity.postMessageWhat(9);
                activity.progressDialog.dismiss();
            }
        } catch (Exception e) {
            // Any exception takes the same route as a failed reply, for example a reply with no
            // rspHeader that makes getJSONObject throw.
            activity.postMessageWhat(9);
            this.activity.progressDialog.dismiss();
            e.printStackTrace();

        }
    }
}
