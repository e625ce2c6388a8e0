/*
 * Requests a registration SMS code for RegisteredAccountActivity on a background thread. It posts
 * only the telephone number to the "MEMBER0003" endpoint and stores the reply in
 * activity.verifyResult. It then reports back with sendHandlerMessage: 17 when the header's
 * rspCode is "0000", 18 otherwise.
 */
package com.alnotec.view.loginandregist;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class RegisterCodeThread extends Thread {
    final RegisteredAccountActivity activity;
    private final String telephone;

    RegisterCodeThread(RegisteredAccountActivity activity, String telephone) {
        this.activity = activity;
        this.telephone = telephone;
    }

    @Override
    public void run() {
        super.run();

        try {
            String deviceId = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            JSONObject params = new JSONObject();
            params.put("telephone", this.telephone);
            JSONObject extras = new JSONObject();
            // The reply is kept on the activity so that the receiver of 17 or 18 can read the
            // server's message from it.
            activity.verifyResult = activity.requester.postRequest(activity, "/inter/member_getRegisterCode.action", deviceId, params, extras, "MEMBER0003",
                    AppConfig.UserSession.getToken());
            // The header is looked up twice, once for the null test and once to read rspCode.
            if (activity.verifyResult.getJSONObject("rspHeader") != null) {
                if (activity.verifyResult.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                    activity.sendHandlerMessage(17);
                } else {
                    activity.sendHandlerMessage(18);
                }
            } else {
                activity.sendHandlerMessage(18);
            }

        } catch (Exception e) {
            // A failed request, a null reply or a missing header all end here as 18, just like a
            // rejected code.
            activity.sendHandlerMessage(18);
            e.printStackTrace();
        }

    }
}
