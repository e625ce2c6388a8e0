/*
 * Whenever the observed content changes, asks the bound BindingPhoneActivity to read the SMS code;
 * onChange runs on the handler passed to the constructor.
 */
package com.alnotec.view.loginandregist;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

class LoginSmsObserver extends ContentObserver {
    final BindingPhoneActivity activity;

    LoginSmsObserver(BindingPhoneActivity activity, Context context, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        activity.readSmsCode();
    }
}
