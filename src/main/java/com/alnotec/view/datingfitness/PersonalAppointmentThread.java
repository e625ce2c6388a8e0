/*
 * Background booking request for a coach from the order screen. It collects the coach, member,
 * chosen times, phone, place and price from the activity into one data object, posts it with the
 * session token and stores the reply in result. The outcome goes back through postResult: 92 for a
 * "0000" rspCode, and 93 for any other code, a null reply or an exception.
 */
package com.alnotec.view.datingfitness;

import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class PersonalAppointmentThread extends Thread {
    final OrderListActivity activity;

    PersonalAppointmentThread(OrderListActivity orderListActivity) {
        this.activity = orderListActivity;
    }

    @Override
    public void run() {
        super.run();
        try {
            JSONObject dataJSON = new JSONObject();
            dataJSON.put("coachId", this.activity.coachInfo.getCoachId());
            dataJSON.put("memberId", AppConfig.UserSession.getMemberId());
            // fitTimes, startTimes and endTimes are sent exactly as the activity holds them, with
            // no reformatting here.
            dataJSON.put("fitTimes", this.activity.fitnessTimes);
            dataJSON.put("startTimes", this.activity.startTimes);
            dataJSON.put("endTimes", this.activity.endTimes);
            dataJSON.put("telephone", this.activity.phone);
            dataJSON.put("address", this.activity.coachInfo.getAddress());
            dataJSON.put("lon", String.valueOf(this.activity.coachInfo.getLongitude()));
            dataJSON.put("lat", String.valueOf(this.activity.coachInfo.getLatitude()));
            // cost takes price as it stands and num takes calculatePrice, both converted with
            // String.valueOf.
            dataJSON.put("cost", String.valueOf(this.activity.price));
            dataJSON.put("num", String.valueOf(this.activity.calculatePrice));
            // totalCost is totalHours times the parsed price; for example, 3 hours at "150" gives
            // "450". A price that is not a whole number makes parseInt throw, and the catch
            // reports this as 93.
            dataJSON.put("totalCost", String.valueOf(this.activity.totalHours * Integer.parseInt(this.activity.price)));
            Log.i("canshushushushushu", this.activity.coachInfo.getCoachId());
            Log.i("canshushushushushu", AppConfig.UserSession.getMemberId());
            Log.i("canshushushushushu", this.activity.fitnessTimes);
            Log.i("canshushushushushu", this.activity.startTimes);
            Log.i("canshushushushushu", this.activity.endTimes);
            Log.i("canshushushushushu", this.activity.phone);
            Log.i("canshushushushushu", String.valueOf(this.activity.coachInfo.getLongitude()));
            Log.i("canshushushushushu", String.valueOf(this.activity.coachInfo.getLatitude()));
            Log.i("canshushushushushu", String.valueOf(this.activity.price));
            Log.i("canshushushushushu", String.valueOf(this.activity.calculatePrice));
            this.activity.result = new ServerRequester().postRequest(this.activity, "/inter/coach/appointFitness_appointmenCoach.action", AppConfig.serverUrl, dataJSON, new JSONObject(), "COACH0007", AppConfig.UserSession.getToken());
            Log.i("JsonGerenYuejianResult", "JsonGerenYuejianResult" + this.activity.result.toString());
            if (this.activity.result != null) {
                if (this.activity.result.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                    this.activity.postResult(92);
                } else {
                    this.activity.postResult(93);
                }
            } else {
                this.activity.postResult(93);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            this.activity.postResult(93);
        }
    }
}
