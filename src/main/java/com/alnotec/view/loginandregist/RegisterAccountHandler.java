/*
 * A Handler bound to a RegisteredAccountActivity; its handleMessage body is empty, so every
 * message it receives is ignored.
 */
package com.alnotec.view.loginandregist;

import android.os.Handler;
import android.os.Message;

class RegisterAccountHandler extends Handler {
    final RegisteredAccountActivity activity;

    RegisterAccountHandler(RegisteredAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
