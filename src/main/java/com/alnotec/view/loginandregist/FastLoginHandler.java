/*
 * A Handler bound to a FastLoginActivity whose handleMessage body is empty, so every message it
 * receives is dropped.
 */
package com.alnotec.view.loginandregist;

import android.os.Handler;
import android.os.Message;

class FastLoginHandler extends Handler {
    final FastLoginActivity activity;

    FastLoginHandler(FastLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
