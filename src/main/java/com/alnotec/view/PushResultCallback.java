/*
 * Receives the JPush alias result. Code 0 does nothing. Code 6002 reposts message 1001, the code
 * MainHandler acts on, with the same alias to the activity's mainHandler after 60000 ms. Other
 * codes are not retried.
 */
package com.alnotec.view;

import java.util.Set;

class PushResultCallback implements cn.jpush.android.api.TagAliasCallback {

    final MainHandler handler;

    PushResultCallback(MainHandler handler) {
        this.handler = handler;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {

        switch (code) {
            case 0:

                break;
            case 6002:
                handler.activity.mainHandler.sendMessageDelayed(
                        handler.activity.mainHandler.obtainMessage(1001, alias), 60000);
                break;
            default:
                String errorage = "Failed with errorCode = " + code;
                break;
        }
    }
}
