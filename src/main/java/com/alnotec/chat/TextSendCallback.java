/*
 * Receives the outcome of one sendMessage2 call and forwards the captured context to
 * MessageSender.saveMessage, with send state "true" on success or "false" on error.
 */
package com.alnotec.chat;

import android.content.Context;
import android.util.Log;
import android.view.View;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;

import com.alnotec.callback.simple.VoidCallback;

import java.util.Date;
import java.util.List;

class TextSendCallback extends RongIMClient.SendMessageCallback {
	private final MessageContent msg;
	private final Context context;
	private final String phone;
	private final List aMessages;
	private final VoidCallback listener;
	private final Boolean isNew;
	private final int pos;
	private final View iv;

	 TextSendCallback(MessageContent msg, String phone,List aMessages, Context chat, VoidCallback listener, Boolean isNew, int pos, View iv) {
		this.msg=msg;
		this.phone=phone;
		this.context=chat;
		this.aMessages = aMessages;
		this.listener=listener;
		this.isNew=isNew;
		this.pos=pos;
		this.iv=iv;
	}
	@Override
	public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
		// On failure, the record key uses the current time in milliseconds rather than the
		// messageId argument, so a failure at 1000 ms gives the key suffix "1000".
		Date currentTime=new Date(System.currentTimeMillis());
		MessageSender.saveMessage(msg, "false",currentTime.getTime()+"", phone, aMessages, context, listener, isNew, pos,iv);
	}

	@Override
	public void onSuccess(Integer messageId) {
		Log.i("发送成功",messageId.toString());
		MessageSender.saveMessage(msg, "true",messageId+"", phone, aMessages, context, listener, isNew, pos,iv);
	}
}
