/*
 * Background thread that asks the server for the current member's course details. It stores the
 * JSON reply on the activity's scheduleJson, then calls sendHandlerMessage with 82 when
 * rspHeader.rspCode is 0000 and 83 otherwise. Any exception, such as a null reply or a missing
 * key, also reports 83.
 */
package com.alnotec.view.my;

import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class ScheduleThread extends Thread {
    final MyUserDynamicActivity activity;

    ScheduleThread(MyUserDynamicActivity a) {
        this.activity = a;
    }

    @Override
    public void run() {
        super.run();
        try {
            // fetch user schedule info
            JSONObject scheduleRequestHeader = new JSONObject();
            scheduleRequestHeader.put("memberId", AppConfig.UserSession.getMemberId());
            JSONObject scheduleRequestBody = new JSONObject();
            ServerRequester sr = new ServerRequester();
            // Assigned before the result code is sent, so the code that handles 82 can read
            // scheduleJson.
            this.activity.scheduleJson = sr.postRequest(activity, "/inter/member_getMember_courseDetails.action", AppConfig.serverUrl, scheduleRequestHeader, scheduleRequestBody, "TWITTER0005", AppConfig.UserSession.getToken());
            // A null reply throws here and is reported as 83 by the catch block.
            Log.i("userSceduleJsonResult", this.activity.scheduleJson.toString());
            if (this.activity.scheduleJson.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                this.activity.sendHandlerMessage(82);
            } else {
                this.activity.sendHandlerMessage(83);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.sendHandlerMessage(83);
        }
    }
}
