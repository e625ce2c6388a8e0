/*
 * A Handler bound to a LoginActivity whose handleMessage body is empty, so no message has any
 * effect.
 */
package com.alnotec.view.loginandregist;

import android.os.Handler;
import android.os.Message;

class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
