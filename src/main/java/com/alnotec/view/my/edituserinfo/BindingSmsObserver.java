package com.alnotec.view.my.edituserinfo;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * 短信观察者: any change in the SMS provider makes the activity look for a new code.
 */
class BindingSmsObserver extends ContentObserver {
	final BindingPhoneActivity activity;

	BindingSmsObserver(BindingPhoneActivity bindingPhoneActivity, Context context, Handler handler) {
		super(handler);
		this.activity = bindingPhoneActivity;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		activity.readSmsCode();
	}
}
