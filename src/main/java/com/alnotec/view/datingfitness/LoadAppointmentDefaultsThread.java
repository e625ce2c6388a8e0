/*
 * Background load of the defaults used to prefill the appointment form. It stores a new
 * ServerRequester and the full reply (defaultData) on the activity, then posts 73 on success or 74
 * on failure through sendMessage for KeyAppointmentsHandler.
 */
package com.alnotec.view.datingfitness;

import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class LoadAppointmentDefaultsThread extends Thread {
    final KeyAppointmentsActivity activity;

    LoadAppointmentDefaultsThread(KeyAppointmentsActivity keyAppointmentsActivity) {
        this.activity = keyAppointmentsActivity;
    }

    @Override
    public void run() {
        super.run();
        try {
            this.activity.serverRequester = new ServerRequester();
            JSONObject dataJSON = new JSONObject();
            dataJSON.put("memberId", AppConfig.UserSession.getMemberId());
            this.activity.defaultData = this.activity.serverRequester.postRequest(this.activity, "/inter/coach/appointFitness_queryDefault.action", AppConfig.serverUrl, dataJSON, new JSONObject(), "COACH0005", AppConfig.UserSession.getToken());
            Log.i("defaultshow", this.activity.defaultData.toString());
            JSONObject jObject = this.activity.defaultData.getJSONObject("rspHeader");
            if (jObject.getString("rspCode").equals("0000")) {
                // serverTime has to be set before 73 is posted, because the handler trims today's
                // time slots and labels the dates against it.
                this.activity.serverTime = jObject.getString("rspTime");
                this.activity.sendMessage(73);
            } else {
                this.activity.sendMessage(74);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.sendMessage(74);
        }
    }
}
