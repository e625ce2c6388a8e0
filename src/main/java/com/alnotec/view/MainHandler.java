/*
 * Handler on the main activity. For message 1001 it registers the string in msg.obj as the JPush
 * alias with null tags, and reports through a PushResultCallback that can repost the message.
 */
package com.alnotec.view;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {

    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    private final cn.jpush.android.api.TagAliasCallback callback = new PushResultCallback(this);

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1001:
                cn.jpush.android.api.JPushInterface.setAliasAndTags(activity.getApplicationContext(), (String) msg.obj, null, callback);
                break;
            default:
                break;
        }
    }
}
