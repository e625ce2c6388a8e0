/*
 * Runs the code-based quick login for LoginActivity off the UI thread. It posts telephone,
 * validCode and the app channel to a fixed endpoint under method "MEMBER0009", with the device ID
 * and the session token. It keeps the reply in activity.loginJson and reports back with
 * postMessageWhat: 8 for success, 9 for failure.
 */
package com.alnotec.view.loginandregist;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class QuickLoginThread extends Thread {
    final LoginActivity activity;
    private final String telephone;
    private final String validCode;

    QuickLoginThread(LoginActivity activity, String telephone, String validCode) {
        this.activity = activity;
        this.telephone = telephone;
        this.validCode = validCode;
    }

    @Override
    public void run() {
        super.run();

        try {
            String deviceId = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            JSONObject e = new JSONObject();
            e.put("telephone", this.telephone);
            e.put("validCode", this.validCode);
            // The channel value comes from AppConfig, not from the user.
            e.put("channel", AppConfig.CHANNEL);
            JSONObject extras = new JSONObject();
            // The reply is stored on the activity before it is inspected, so the handler for 8 or
            // 9 can read it.
            activity.loginJson = this.activity.sessionHelper.postRequest(this.activity, "/inter/member_quickLogin.action", deviceId, e, extras, "MEMBER0009",
                    AppConfig.UserSession.getToken());
            JSONObject responseHeader = activity.loginJson.getJSONObject("rspHeader");
            // A missing rspHeader makes getJSONObject throw, which lands in the catch block and is
            // reported as 9.
            if (responseHeader.getString("rspCode").equals("0000")) {
                activity.postMessageWhat(8);
            } else {
                // On failure the progress dialog is closed here; on success it is left for the
                // receiver of message 8.
                activity.postMessageWhat(9);
                activity.progressDialog.dismiss();
            }
        } catch (Exception e) {
            // An exception is treated exactly like a non-"0000" reply.
            activity.postMessageWhat(9);
            e.printStackTrace();
            this.activity.progressDialog.dismiss();

        }

    }
}
