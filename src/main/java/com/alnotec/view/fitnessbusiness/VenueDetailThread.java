/*
 * Fetches a venue's details for a given date and time range on a background thread for
 * VenueInfoActivity. It sends the gym id, date, start time and end time with the device id through
 * activity.requester, and stores the reply in activity.response. It calls
 * activity.sendHandlerMessage with 12 when rspHeader.rspCode equals 0000, and with 13 for any
 * other code or any exception. It then copies the reply's rspTime into activity.serverTime.
 */
package com.alnotec.view.fitnessbusiness;

import android.telephony.TelephonyManager;
import android.util.Log;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class VenueDetailThread extends Thread {

    final VenueInfoActivity activity;

    private final String gymId;
    private final String date;
    private final String startTime;
    private final String endTime;

    VenueDetailThread(VenueInfoActivity a, String g, String d, String s, String e) {
        activity = a;
        gymId = g;
        date = d;
        startTime = s;
        endTime = e;
    }

    @Override
    public void run() {
        super.run();

        try {
            // TELEPHONY_SERVICE is reached through the activity instance; it is the constant
            // inherited from Context.
            TelephonyManager tManager = (TelephonyManager) activity.getSystemService(activity.TELEPHONY_SERVICE);
            String deviceId = tManager.getDeviceId();

            // 构发送建请求参数的JSON对象
            JSONObject requestParams = new JSONObject();
            requestParams.put("gymId", gymId);
            requestParams.put("date", date);
            requestParams.put("startTime", startTime);
            requestParams.put("endTime", endTime);

            JSONObject rspHeader = new JSONObject();

            activity.response = activity.requester.postRequest(activity, "/inter/gymna_getGymnasium.action", deviceId, requestParams, rspHeader, "GYMNASIUM0003",
                    AppConfig.UserSession.getToken());

            // Because the reply is logged before its code is checked, a null reply throws here and
            // leads to message 13.
            Log.i("houhou", "JsonVenueResult" + activity.response.toString());

            if (activity.response.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                activity.sendHandlerMessage(12);
            } else {
                activity.sendHandlerMessage(13);
            }

            // rspTime is copied after the result message is sent, and it is copied whether or not
            // the code was 0000.
            activity.serverTime = activity.response.getJSONObject("rspHeader").getString("rspTime");

        } catch (Exception e) {
            e.printStackTrace();
            activity.sendHandlerMessage(13);
        }
    }
}
