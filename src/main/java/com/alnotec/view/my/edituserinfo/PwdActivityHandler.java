/*
 * Handler given to SttringPwdActivity's SMS observer; handleMessage is empty, so its only role is
 * to pick the thread, the one whose looper it was created on, where onChange runs.
 */
package com.alnotec.view.my.edituserinfo;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class PwdActivityHandler extends Handler {
	final SttringPwdActivity activity;

	PwdActivityHandler(SttringPwdActivity sttringPwdActivity) {
		super();
		this.activity = sttringPwdActivity;
	}

	/** 消息处理 */
	@Override
	public void handleMessage(Message msg) {

	}
}
