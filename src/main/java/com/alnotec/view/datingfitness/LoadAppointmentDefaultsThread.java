package com.alnotec.view.datingfitness;

import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * Fetches the appointment defaults off the main thread and reports the outcome to the activity as
 * 73 or 74.
 */
class LoadAppointmentDefaultsThread extends Thread {
    final KeyAppointmentsActivity this$0;

    LoadAppointmentDefaultsThread(KeyAppointmentsActivity keyAppointmentsActivity) {
        this.this$0 = keyAppointmentsActivity;
    }

    @Override
    public void run() {
        super.run();
        try {
            this.this$0.serverRequester = new ServerRequester();
            JSONObject dataJSON = new JSONObject();
            dataJSON.put("memberId", AppConfig.UserSession.getMemberId());
            this.this$0.defaultData = this.this$0.serverRequester.postRequest(this.this$0, "/inter/coach/appointFitness_queryDefault.action", AppConfig.serverUrl, dataJSON, new JSONObject(), "COACH0005", AppConfig.UserSession.getToken());
            Log.i("defaultshow", this.this$0.defaultData.toString());
            JSONObject jObject = this.this$0.defaultData.getJSONObject("rspHeader");
            // Only rspCode "0000" counts as success. rspTime is kept as serverTime, which the
            // handler passes to the slot filter and to the date text.
            if (jObject.getString("rspCode").equals("0000")) {
                this.this$0.serverTime = jObject.getString("rspTime");
                this.this$0.sendMessage(73);
            } else {
                this.this$0.sendMessage(74);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.this$0.sendMessage(74);
        }
    }
}
