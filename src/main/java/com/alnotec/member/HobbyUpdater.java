/*
 * Starts one HobbyUpdateThread for each updateHobby call and passes its result code and JSON
 * response, as a Message, to the Handler given to that call.
 */
package com.alnotec.member;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

public class HobbyUpdater {

    ServerRequester requester;
    private Handler handler;

    public HobbyUpdater() {
        requester = new ServerRequester();
    }

    protected void postResult(int messageKey, JSONObject response) {
        Message message = new Message();
        message.what = messageKey;
        message.obj = response;
        handler.sendMessage(message);
    }

    public void updateHobby(Activity activity, Handler handler, String hobbyIds) {
        // updateHobby sets this before the thread starts, which postResult relies on; each call
        // replaces it for every running thread.
        this.handler = handler;
        HobbyUpdateThread updater = new HobbyUpdateThread(this, hobbyIds, activity);
        updater.start();
    }
}
