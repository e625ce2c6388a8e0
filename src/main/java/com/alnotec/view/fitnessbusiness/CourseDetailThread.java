/*
 * Fetches one course's details on a background thread for CourseInfoActivity. It sends the course
 * id and timetable slot id, together with the device id read from TelephonyManager, through the
 * activity's serverRequester. It stores the reply in activity.responseJson. It then calls
 * activity.postMessage with 12 when rspHeader.rspCode equals 0000, and with 13 for any other code
 * or any exception.
 */
package com.alnotec.view.fitnessbusiness;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class CourseDetailThread extends Thread {

    final CourseInfoActivity activity;

    private final String courseId;
    private final String tableTimeId;

    CourseDetailThread(CourseInfoActivity a, String ci, String ti) {
        activity = a;
        courseId = ci;
        tableTimeId = ti;
    }

    @Override
    public void run() {
        super.run();

        try {
            TelephonyManager tManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // Reading the device id needs the phone-state permission. A SecurityException, or a
            // null manager, is caught below and becomes message 13.
            String deviceId = tManager.getDeviceId();

            // 构发送建请求参数的JSON对象
            JSONObject requestParams = new JSONObject();
            requestParams.put("kcid", courseId);
            requestParams.put("tableTimeId", tableTimeId);

            JSONObject rspHeader = new JSONObject();
            // 配置消息头
            activity.responseJson = activity.serverRequester.postRequest(activity, "/inter/course_getCourseDetail.action", deviceId, requestParams, rspHeader, "GYMNASIUM0003",
                    AppConfig.UserSession.getToken());

            // Because the reply is logged before its code is checked, a null reply throws here and
            // takes the message 13 path.
            Log.i("JsonVenueResult", activity.responseJson.toString());
            // 获取消息头对象
            if (activity.responseJson.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                activity.postMessage(12);
            } else {
                activity.postMessage(13);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.postMessage(13);
        }
    }
}
