/*
 * Handler bound to EditPhoneActivity; handleMessage is empty, so any message delivered to it has
 * no effect.
 */
package com.alnotec.view.my.edituserinfo;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class EditPhoneHandler extends Handler {
	final EditPhoneActivity activity;

	EditPhoneHandler(EditPhoneActivity editPhoneActivity) {
		super();
		this.activity = editPhoneActivity;
	}

	/** 消息处理 */
	@Override
	public void handleMessage(Message msg) {
	}
}
