/*
 * Requests a quick-login SMS code for LoginActivity on a background thread. It posts the telephone
 * number to the "MEMBER0008" endpoint with the device ID and the session token, and stores the
 * reply in activity.verifyJson. It reports back with postMessageWhat: 17 when rspCode is "0000",
 * 18 otherwise.
 */
package com.alnotec.view.loginandregist;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class ValidCodeThread extends Thread {
    final LoginActivity activity;
    private final String telephone;

    ValidCodeThread(LoginActivity activity, String telephone) {
        this.activity = activity;
        this.telephone = telephone;
    }

    @Override
    public void run() {
        super.run();

        try {
            String deviceId = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            JSONObject e = new JSONObject();
            e.put("telephone", this.telephone);
            JSONObject extras = new JSONObject();
            activity.verifyJson = this.activity.sessionHelper.postRequest(this.activity, "/inter/member_getValidCodeWhenQuickLogin.action", deviceId, e, extras, "MEMBER0008",
                    AppConfig.UserSession.getToken());
            // A null reply is reported as 18 without touching the header; a reply without
            // rspHeader throws and ends in the catch block as 18.
            if (activity.verifyJson != null) {
                JSONObject responseHead = activity.verifyJson.getJSONObject("rspHeader");
                if (responseHead.getString("rspCode").equals("0000")) {
                    activity.postMessageWhat(17);
                } else {
                    activity.postMessageWhat(18);
                }
            } else {
                activity.postMessageWhat(18);
            }

        } catch (Exception e) {
            // Exceptions are logged and then reported with the same 18 used for a rejected
            // request.
            e.printStackTrace();
            activity.postMessageWhat(18);
        }

    }
}
