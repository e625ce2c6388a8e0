/*
 * Sends a correction report for the course screen on a background thread. It posts the member id,
 * activity.courseId under the key gymId, the chosen error type code and activity.placeholderText.
 * It stores the reply in activity.detailJson, then calls activity.postMessage with 88 when
 * rspHeader.rspCode equals 0000. Any other code, and any exception such as a denied getDeviceId
 * call or a null reply, leads to 89.
 */
package com.alnotec.view.fitnessbusiness;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class CourseInfoErrorReportThread extends Thread {

    final CourseInfoActivity activity;
    private final String errorType;

    CourseInfoErrorReportThread(CourseInfoActivity a, String et) {
        activity = a;
        errorType = et;
    }

    @Override
    public void run() {
        super.run();

        try {
            TelephonyManager tManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tManager.getDeviceId();

            // 构发送建请求参数的JSON对象
            JSONObject requestParams = new JSONObject();
            requestParams.put("memberId", AppConfig.UserSession.getMemberId());
            requestParams.put("gymId", activity.courseId);
            requestParams.put("errorType", errorType);
            // CourseInfoCorrectionListener stores this text before it asks for the correction, so
            // it holds whatever that listener last stored.
            requestParams.put("errorInfo", activity.placeholderText);

            JSONObject rspHeader = new JSONObject();
            // 配置消息头
            activity.detailJson = activity.serverRequester.postRequest(activity, "/inter/gymna_saveGcGymnasiumErrorMsg.action", deviceId, requestParams, rspHeader, "GYMNASIUM0006", AppConfig.UserSession.getToken());
            // 获取消息头对象
            if (activity.detailJson.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                activity.postMessage(88);
            } else {
                activity.postMessage(89);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.postMessage(89);
        }
    }
}
