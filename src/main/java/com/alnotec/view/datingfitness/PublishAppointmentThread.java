package com.alnotec.view.datingfitness;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alnotec.util.AppConfig;
import com.alnotec.util.DateHelper;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * Sends the chosen appointment to the server and reports 76 on rspCode "0000", and 77 on any other
 * code or exception.
 */
class PublishAppointmentThread extends Thread {
    final KeyAppointmentsActivity this$0;

    PublishAppointmentThread(KeyAppointmentsActivity keyAppointmentsActivity) {
        this.this$0 = keyAppointmentsActivity;
    }

    @Override
    public void run() {
        super.run();
        try {
            // An empty price stops here with a toast only. No request is made and no 76 or 77 is
            // sent.
            if (TextUtils.isEmpty(this.this$0.priceEdit.getText())) {
                // toasts have to be shown from the main thread
                this.this$0.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PublishAppointmentThread.this.this$0.context, "请填写价格", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            this.this$0.serverRequester = new ServerRequester();
            JSONObject dataJSON = new JSONObject();
            dataJSON.put("publisher", AppConfig.UserSession.getMemberId());
            dataJSON.put("courseType", this.this$0.courseType);
            // String.valueOf turns a null longitude or latitude into the text "null". This happens
            // when no service place was loaded.
            dataJSON.put("lon", new StringBuilder(String.valueOf(this.this$0.longitude)).toString());
            dataJSON.put("lat", new StringBuilder(String.valueOf(this.this$0.latitude)).toString());
            dataJSON.put("oldPlaceId", this.this$0.placeId);
            dataJSON.put("address", this.this$0.address);
            // fitDate is a label taken from the date array; it is converted together with
            // serverTime into the value sent.
            dataJSON.put("fitnessTime", new StringBuilder(String.valueOf(DateHelper.formatRelativeDate(this.this$0.serverTime, this.this$0.fitDate))).toString());
            dataJSON.put("startTime", this.this$0.startTime);
            dataJSON.put("endTime", this.this$0.endTime);
            dataJSON.put("onePrice", this.this$0.priceEdit.getText().toString());
            // Only the single price is offered from this screen, so manyPrice is always "0".
            dataJSON.put("manyPrice", "0");
            dataJSON.put("say", this.this$0.sayEdit.getText().toString());
            dataJSON.put("checkTelephone", "");
            this.this$0.saveResponse = this.this$0.serverRequester.postRequest(this.this$0, "/inter/coach/appointFitness_saveRequestWhenReleaseReserve.action", AppConfig.serverUrl, dataJSON, new JSONObject(), "TWITTER0005", AppConfig.UserSession.getToken());
            Log.i("JsonYuejianResult", new StringBuilder(String.valueOf(AppConfig.UserSession.getToken())).append("JsonYuejianResult").append(this.this$0.saveResponse.toString()).toString());
            // A null response already throws on toString above and ends in 77 through the catch.
            if (this.this$0.saveResponse.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                this.this$0.sendMessage(76);
            } else {
                this.this$0.sendMessage(77);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            this.this$0.sendMessage(77);
        }
    }
}
