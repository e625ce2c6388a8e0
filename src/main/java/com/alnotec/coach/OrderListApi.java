/*
 * Starts OrderListTask for one page of the member's orders of the given query type and relays its
 * 17 or 18 Message to the caller's handler.
 */
package com.alnotec.coach;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

public class OrderListApi {
    private Handler handler = new Handler();

    protected void sendResult(int what, JSONObject result) {
        Message res = new Message();
        res.what = what;
        res.obj = result;
        this.handler.sendMessage(res);
    }

    ServerRequester requester = new ServerRequester();

    /**
     * The task constructor takes type before pageNo, the reverse of this method's parameter order.
     */
    public void loadOrderList(Activity activity, Handler handler, int pageNo, int type) {
        this.handler = handler;
        new OrderListTask(this, type, pageNo,activity).start();
    }
}
