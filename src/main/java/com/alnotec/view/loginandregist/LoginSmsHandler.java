package com.alnotec.view.loginandregist;

import android.os.Handler;
import android.os.Message;

/**
 * Bound to one BindingPhoneActivity; the SMS observer runs on it. handleMessage ignores every
 * message.
 */
class LoginSmsHandler extends Handler {
    final BindingPhoneActivity activity;

    LoginSmsHandler(BindingPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
