/*
 * Sends a venue correction report on a background thread. It posts the member id, activity.venueId
 * as gymId, the error type code and activity.emptyString as errorInfo. It stores the reply in
 * activity.result, then calls activity.sendHandlerMessage with 88 when rspHeader.rspCode equals
 * 0000. Any other code, and any exception such as a denied getDeviceId call or a null reply, leads
 * to 89.
 */
package com.alnotec.view.fitnessbusiness;

import android.telephony.TelephonyManager;
import android.util.Log;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class VenueErrorReportThread extends Thread {

    final VenueInfoActivity activity;

    private final String errorType;

    VenueErrorReportThread(VenueInfoActivity a, String et) {
        activity = a;
        errorType = et;
    }

    @Override
    public void run() {
        super.run();

        try {
            TelephonyManager tManager = (TelephonyManager) activity.getSystemService(activity.TELEPHONY_SERVICE);
            String deviceId = tManager.getDeviceId();

            // 构发送建请求参数的JSON对象
            JSONObject requestParams = new JSONObject();
            requestParams.put("memberId", AppConfig.UserSession.getMemberId());
            requestParams.put("gymId", activity.venueId);
            requestParams.put("errorType", errorType);
            // VenueCorrectionListener fills emptyString with the trimmed comment for codes 01 and
            // 03 and clears it on cancel.
            requestParams.put("errorInfo", activity.emptyString);

            // 设置请求参数
            JSONObject rspHeader = new JSONObject();
            activity.result = activity.requester.postRequest(activity, "/inter/gymna_saveGcGymnasiumErrorMsg.action", deviceId, requestParams, rspHeader, "GYMNASIUM0006", AppConfig.UserSession.getToken());

            Log.i("JsonCorrectionResult", activity.result.toString());
            // 获取消息头对象
            if (activity.result.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                activity.sendHandlerMessage(88);
            } else {
                activity.sendHandlerMessage(89);
            }

        } catch (Exception e) {
            e.printStackTrace();
            activity.sendHandlerMessage(89);
        }

    }
}
