package com.alnotec.view.datingfitness;

import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * Collects the booking parameters from OrderListActivity and reports the outcome through
 * postResult: 92 on rspCode "0000", 93 otherwise.
 */
class PersonalAppointmentThread extends Thread {
    final OrderListActivity this$0;

    PersonalAppointmentThread(OrderListActivity orderListActivity) {
        this.this$0 = orderListActivity;
    }

    @Override
    public void run() {
        super.run();
        try {
            JSONObject dataJSON = new JSONObject();
            dataJSON.put("coachId", this.this$0.coachInfo.getCoachId());
            dataJSON.put("memberId", AppConfig.UserSession.getMemberId());
            dataJSON.put("fitTimes", this.this$0.fitnessTimes);
            dataJSON.put("startTimes", this.this$0.startTimes);
            dataJSON.put("endTimes", this.this$0.endTimes);
            dataJSON.put("telephone", this.this$0.phone);
            dataJSON.put("address", this.this$0.coachInfo.getAddress());
            dataJSON.put("lon", new StringBuilder(String.valueOf(this.this$0.coachInfo.getLongitude())).toString());
            dataJSON.put("lat", new StringBuilder(String.valueOf(this.this$0.coachInfo.getLatitude())).toString());
            dataJSON.put("cost", new StringBuilder(String.valueOf(this.this$0.price)).toString());
            dataJSON.put("num", new StringBuilder(String.valueOf(this.this$0.calculatePrice)).toString());
            // totalCost is totalHours times price. Integer.parseInt requires price to be a plain
            // integer string such as "150", or it throws NumberFormatException.
            dataJSON.put("totalCost", new StringBuilder(String.valueOf(this.this$0.totalHours * Integer.parseInt(this.this$0.price))).toString());
            Log.i("canshushushushushu", this.this$0.coachInfo.getCoachId());
            Log.i("canshushushushushu", AppConfig.UserSession.getMemberId());
            Log.i("canshushushushushu", this.this$0.fitnessTimes);
            Log.i("canshushushushushu", this.this$0.startTimes);
            Log.i("canshushushushushu", this.this$0.endTimes);
            Log.i("canshushushushushu", this.this$0.phone);
            Log.i("canshushushushushu", new StringBuilder(String.valueOf(this.this$0.coachInfo.getLongitude())).toString());
            Log.i("canshushushushushu", new StringBuilder(String.valueOf(this.this$0.coachInfo.getLatitude())).toString());
            Log.i("canshushushushushu", new StringBuilder(String.valueOf(this.this$0.price)).toString());
            Log.i("canshushushushushu", new StringBuilder(String.valueOf(this.this$0.calculatePrice)).toString());
            this.this$0.result = new ServerRequester().postRequest(this.this$0, "/inter/coach/appointFitness_appointmenCoach.action", AppConfig.serverUrl, dataJSON, new JSONObject(), "COACH0007", AppConfig.UserSession.getToken());
            Log.i("JsonGerenYuejianResult", "JsonGerenYuejianResult" + this.this$0.result.toString());
            if (this.this$0.result != null) {
                // Only "0000" counts as success.
                if (this.this$0.result.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                    this.this$0.postResult(92);
                } else {
                    this.this$0.postResult(93);
                }
            } else {
                this.this$0.postResult(93);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            this.this$0.postResult(93);
        }
    }
}
