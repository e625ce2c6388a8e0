/*
 * Starts a background ActivityListTask for one page of the member's activities and relays its
 * result as a Message to the caller's Handler.
 */
package com.alnotec.coach;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

public class ActivityListApi {
    private Handler handler = new Handler();

    protected void sendResult(int what, JSONObject result) {
        Message res = new Message();
        res.what = what;
        res.obj = result;
        this.handler.sendMessage(res);
    }

    ServerRequester requester = new ServerRequester();

    /**
     * The stored handler is replaced before the task starts, so this call's result is sent to the
     * handler passed here.
     */
    public void loadActivityList(Activity activity, Handler handler,String pageno,int type) {
        this.handler = handler;
        new ActivityListTask(this, pageno, type,activity).start();
    }
}
