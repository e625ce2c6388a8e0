/*
 * Fetches one page of a course's comments on a background thread for AllCommnetsActivity. It sends
 * activity.courseId, and puts activity.page as pageno and a fixed page size of 10 in the header
 * object. It stores the reply in activity.response. It then calls activity.sendMessage with 41
 * when rspHeader.rspCode equals 0000, and with 42 otherwise.
 */
package com.alnotec.view.fitnessbusiness;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

/**
 * 课程评论分页查询
 */
class CourseRemarkQueryThread extends Thread {

    final AllCommnetsActivity activity;

    CourseRemarkQueryThread(AllCommnetsActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        super.run();
        try {
            TelephonyManager tManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tManager.getDeviceId();
            // 构发送建请求参数的JSON对象
            JSONObject requestParams = new JSONObject();
            requestParams.put("courseId", activity.courseId);

            JSONObject rspHeader = new JSONObject();
            rspHeader.put("pageno", "" + activity.page);
            // The page size is fixed at 10, so page 3, for example, asks the server for comments
            // 21 to 30.
            rspHeader.put("pagenum", "10");

            // 配置消息头
            activity.response = activity.httpClient.postRequest(activity, "/inter/remark/courseRemark_queryCourseRemark.action", deviceId,
                    requestParams, rspHeader, "COURSE0001", AppConfig.UserSession.getToken());

            Log.i("课程评论分页查询", activity.response.toString());

            if (activity.response.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                activity.sendMessage(41);
            } else {
                activity.sendMessage(42);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a denied getDeviceId call, a null reply or a missing
            // rspHeader, also ends in message 42.
            activity.sendMessage(42);
        }
    }
}
