/*
 * Starts a RecommendCoachTask for one page of coach recommendations filtered by city, hobby,
 * service place, gender and price, and relays its outcome to the caller's Handler.
 */
package com.alnotec.loader.detail;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

public class CoachRecommendService {

    private Handler handler;
    ServerRequester client = new ServerRequester();

    protected void postResult(int result, JSONObject jsonobj) {
        Message msg = new Message();
        msg.what = result;
        msg.obj = jsonobj;
        handler.sendMessage(msg);
    }

    public void queryRecommendCoach(Activity activity, Handler handler, String pageNo, String cityName, String hobby, String servicePlaces, String gender, String price) {
        this.handler = handler;
        // The task constructor takes pageNo after price, not first as this method does, so the
        // arguments are reordered here.
        new RecommendCoachTask(this, cityName, hobby, servicePlaces, gender, price, pageNo, activity).start();
    }

}
