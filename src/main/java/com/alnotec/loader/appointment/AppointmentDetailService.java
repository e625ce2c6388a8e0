/*
 * Fetches one appointment's detail on a background DetailTask and hands the reply back as an
 * Android Handler message.
 */
package com.alnotec.loader.appointment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

public class AppointmentDetailService {
    private Handler handler;

    protected void postResult(int result, JSONObject jsonObject) {
        Message msg = new Message();
        msg.what = result;
        msg.obj = jsonObject;
        handler.sendMessage(msg);
    }

    public void fetchDetail(Activity activity, Handler handler, String requestReserveId) {
        // Stored before start() so the worker thread's call to postResult finds the handler set.
        this.handler = handler;
        new DetailTask(this, requestReserveId, activity, null).start();
    }
}
