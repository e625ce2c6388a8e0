/*
 * Receives the IM library's events for one outgoing image and passes the captured send context to
 * MessageSender.updateMessageRecord, with send state "false" on error or "true" on success. That
 * call either saves a new chat row or updates an existing one. Attach and progress events are only
 * logged.
 */
package com.alnotec.chat;

import android.content.Context;
import android.util.Log;
import android.view.View;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import com.alnotec.callback.simple.VoidCallback;

import java.io.File;
import java.util.List;

class ImageSendCallback extends RongIMClient.SendImageMessageCallback {
	private final Context context;
	private final List aMessages;
	private final VoidCallback listener;
	private final File oFile;
	private final File tFile;
	private final String myphone;
	private final Boolean isNew;
	/**
	 * Index into aMessages, and the status view; updateMessageRecord reads these only when isNew
	 * is false, to update the existing entry in place.
	 */
	private final int pos;
	private final View iv;

	ImageSendCallback(File oFile, File tFile, String myphone,List aMessages, Context chat, VoidCallback listener, Boolean isNew, int pos, View iv) {
		this.oFile=oFile;
		this.tFile=tFile;
		this.myphone=myphone;
		this.context=chat;
		this.aMessages = aMessages;
		this.listener=listener;
		this.isNew=isNew;
		this.pos=pos;
		this.iv=iv;
	}
	@Override
	public void onAttached(Message message) {
		Log.i("保存数据库成功",message.toString());
	}

	@Override
	public void onError(Message message, RongIMClient.ErrorCode errorCode) {
		Log.i("发送失败",message.toString());
		MessageSender.updateMessageRecord(oFile, tFile, message, "false", myphone, aMessages, context, listener, isNew, pos,iv);
	}

	@Override
	public void onProgress(Message message, int progress) {
		Log.i("发送进度",progress+"");
	}

	@Override
	public void onSuccess(Message message) {
		Log.i("发送成功",message.toString());
		MessageSender.updateMessageRecord(oFile, tFile, message, "true", myphone, aMessages, context, listener, isNew, pos,iv);
	}
}
