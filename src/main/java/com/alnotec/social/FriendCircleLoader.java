/*
 * Starts one FriendCircleThread for each loadFriendCircle call and passes its result code and
 * response to the Handler given to that call.
 */
package com.alnotec.social;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

public class FriendCircleLoader {

    /**
     * This Handler binds to the constructing thread's Looper, which must exist. Each
     * loadFriendCircle call replaces it.
     */
    private Handler handler = new Handler();

    protected void postResult(int messageKey, JSONObject response) {
        Message message = new Message();
        message.what = messageKey;
        message.obj = response;
        handler.sendMessage(message);
    }

    public void loadFriendCircle(Activity activity, Handler handler, String pageNo) {
        this.handler = handler;
        FriendCircleThread loader = new FriendCircleThread(this, pageNo, activity);
        loader.start();
    }
}
