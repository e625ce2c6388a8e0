/*
 * Background publish of the appointment form. It checks that a price was entered, gathers the
 * chosen course type, place, date, times, price and note into one data object, posts it and stores
 * the reply in saveResponse. KeyAppointmentsHandler then gets 76 for a "0000" rspCode, or 77 for
 * any other code or an exception.
 */
package com.alnotec.view.datingfitness;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alnotec.util.AppConfig;
import com.alnotec.util.DateHelper;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class PublishAppointmentThread extends Thread {
    final KeyAppointmentsActivity activity;

    PublishAppointmentThread(KeyAppointmentsActivity keyAppointmentsActivity) {
        this.activity = keyAppointmentsActivity;
    }

    @Override
    public void run() {
        super.run();
        try {
            // The price field is read from this background thread. An empty price returns before
            // any request is made and posts no message code, so the handler sees nothing.
            if (TextUtils.isEmpty(this.activity.priceEdit.getText())) {
                // toasts have to be shown from the main thread
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PublishAppointmentThread.this.activity.context, "请填写价格", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            this.activity.serverRequester = new ServerRequester();
            JSONObject dataJSON = new JSONObject();
            dataJSON.put("publisher", AppConfig.UserSession.getMemberId());
            dataJSON.put("courseType", this.activity.courseType);
            dataJSON.put("lon", String.valueOf(this.activity.longitude));
            dataJSON.put("lat", String.valueOf(this.activity.latitude));
            dataJSON.put("oldPlaceId", this.activity.placeId);
            dataJSON.put("address", this.activity.address);
            // DateHelper.formatRelativeDate turns the picked date label into the request date,
            // relative to serverTime, the same server time the pickers were built against.
            dataJSON.put("fitnessTime", String.valueOf(DateHelper.formatRelativeDate(this.activity.serverTime, this.activity.fitDate)));
            dataJSON.put("startTime", this.activity.startTime);
            dataJSON.put("endTime", this.activity.endTime);
            dataJSON.put("onePrice", this.activity.priceEdit.getText().toString());
            // Only a single price is published: manyPrice is fixed at "0" and checkTelephone is
            // sent empty.
            dataJSON.put("manyPrice", "0");
            dataJSON.put("say", this.activity.sayEdit.getText().toString());
            dataJSON.put("checkTelephone", "");
            this.activity.saveResponse = this.activity.serverRequester.postRequest(this.activity, "/inter/coach/appointFitness_saveRequestWhenReleaseReserve.action", AppConfig.serverUrl, dataJSON, new JSONObject(), "TWITTER0005", AppConfig.UserSession.getToken());
            Log.i("JsonYuejianResult", AppConfig.UserSession.getToken() + "JsonYuejianResult" + this.activity.saveResponse.toString());
            if (this.activity.saveResponse.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                this.activity.sendMessage(76);
            } else {
                this.activity.sendMessage(77);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            this.activity.sendMessage(77);
        }
    }
}
