/*
 * Loads one page of courses for CourseListActivity on a background thread. It sends the user's
 * longitude and latitude, the city code, the course type, the chosen day and the sort order, with
 * activity.page as pageno in the header object. It stores the reply in activity.response. It then
 * sends message 39 to activity.handler when rspHeader.rspCode equals 0000, and message 40 for any
 * other code or any exception.
 */
package com.alnotec.view.fitnessbusiness;

import android.os.Message;
import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class CourseListLoadThread extends Thread {

    final CourseListActivity activity;

    private final String courseType, chooseDay, sortOrder;

    CourseListLoadThread(CourseListActivity a, String c, String d, String s) {
        activity = a;
        courseType = c;
        chooseDay = d;
        sortOrder = s;
    }

    /**
     * Builds a new Message on every call and hands it to the activity's handler, so the result is
     * processed on that handler's thread and not on this worker.
     */
    protected void postMessage(int messageId) {
        Message message = new Message();
        message.what = messageId;
        activity.handler.sendMessage(message);
        Log.i("message123", message.toString());
    }

    @Override
    public void run() {

        super.run();

        String deviceId = AppConfig.serverUrl;

        try {

            // 构发送建请求参数的JSON对象
            JSONObject requestParams = new JSONObject();
            // Coordinates are turned into strings before they are put into the request.
            requestParams.put("user_logitude", "" + AppConfig.longitude);
            requestParams.put("user_latitude", "" + AppConfig.latitude);
            requestParams.put("kclx", courseType);
            requestParams.put("areaId", AppConfig.cityCode);
            requestParams.put("chooseDay", chooseDay);
            requestParams.put("sortord", sortOrder);

            JSONObject rspHeader = new JSONObject();
            // activity.page must be set before start; the filter listener and pull-down refresh
            // both reset it to 1.
            rspHeader.put("pageno", activity.page);

            ServerRequester httpClient = new ServerRequester();

            // 配置消息头
            activity.response = httpClient.postRequest(activity, "/inter/course_getCourses.action", deviceId, requestParams, rspHeader, "GETCOURSE0001",
                    AppConfig.UserSession.getToken());

            Log.i("课程列表", activity.response.toString());

            JSONObject jsonObject = activity.response.getJSONObject("rspHeader");

            if (jsonObject == null) {
                postMessage(40);
            } else if (jsonObject.getString("rspCode").equals("0000")) {
                postMessage(39);
            } else {
                postMessage(40);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A null reply or a missing rspHeader or rspCode ends here, so the activity always
            // receives either 39 or 40.
            postMessage(40);
        }
    }
}
