package com.alnotec.view.my.edituserinfo;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Every message is ignored; BindingPhoneActivity uses it only as the callback thread for
 * BindingSmsObserver.
 */
@SuppressLint("HandlerLeak")
class BindingSmsHandler extends Handler {
	final BindingPhoneActivity activity;

	BindingSmsHandler(BindingPhoneActivity bindingPhoneActivity) {
		super();
		this.activity = bindingPhoneActivity;
	}

	/** 消息处理 */
	@Override
	public void handleMessage(Message msg) {
	}
}
