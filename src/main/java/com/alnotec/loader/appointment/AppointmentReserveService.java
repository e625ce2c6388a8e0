/*
 * Submits a reservation for an id with cost, count, total and telephone on a background
 * ReserveTask, which reports the outcome through postResult as a Handler message.
 */
package com.alnotec.loader.appointment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

public class AppointmentReserveService {

    private Handler handler;

    /**
     * Called from the worker thread; sendMessage queues the message for the handler's own thread,
     * with the outcome code in what and the reply JSON or null in obj.
     */
    protected void postResult(int result, JSONObject jsonobj) {
        Message msg = new Message();
        msg.what = result;
        msg.obj = jsonobj;
        handler.sendMessage(msg);
    }

    public void requestReserve(Activity activity, final Handler handler, String requestReserveId, String cost, String num, String totalCost, String telephone) {
        this.handler = handler;
        new ReserveTask(this, requestReserveId, cost, num, totalCost, telephone, activity, null).start();
    }
}
