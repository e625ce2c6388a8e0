/*
 * Submits an account registration for RegisteredAccountActivity off the UI thread. The body holds
 * the telephone, an optional password, the SMS code, an invite code taken from the activity's
 * field and the app channel. It is posted to "MEMBER0001" with the device ID and the session
 * token, and the reply is kept in activity.registResult. The result is signalled with
 * sendHandlerMessage: 10 for an rspCode of "0000", 11 for anything else.
 */
package com.alnotec.view.loginandregist;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ValidateUtils;

import org.json.JSONObject;

class RegisterThread extends Thread {
    final RegisteredAccountActivity activity;
    private final String telephone;
    private final String password;
    private final String validCode;

    RegisterThread(RegisteredAccountActivity activity, String telephone, String password, String validCode) {
        this.activity = activity;
        this.telephone = telephone;
        this.password = password;
        this.validCode = validCode;
    }

    @Override
    public void run() {
        super.run();

        try {
            String deviceId = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            JSONObject params = new JSONObject();
            params.put("telephone", this.telephone);
            // The password key is added only when the password is non-empty, so a registration
            // without a password sends no password field at all.
            if (ValidateUtils.areAllNotEmpty(new String[]{password}))
                params.put("password", this.password);

            params.put("validCode", this.validCode);
            // The invite code is read from the activity's edit text on this worker thread at the
            // moment the request is built, not when the thread was created.
            params.put("inviteCode", activity.registCodeEdit.getText().toString());
            params.put("channel", AppConfig.CHANNEL);
            JSONObject extras = new JSONObject();
            activity.registResult = activity.requester.postRequest(activity, "/inter/member_register.action", deviceId, params, extras, "MEMBER0001",
                    AppConfig.UserSession.getToken());
            // A null header, a non-"0000" code and any exception thrown below all produce 11.
            JSONObject responseHead = activity.registResult.getJSONObject("rspHeader");
            if (responseHead == null) {
                activity.sendHandlerMessage(11);
            } else if (responseHead.getString("rspCode").equals("0000")) {
                activity.sendHandlerMessage(10);
            } else {
                activity.sendHandlerMessage(11);
            }

        } catch (Exception e) {
            // The stack trace is printed before the failure message is sent.
            e.printStackTrace();
            activity.sendHandlerMessage(11);
        }

    }
}
