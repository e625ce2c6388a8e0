package com.alnotec.chat;

import android.content.Context;
import android.util.Log;
import android.view.View;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import com.alnotec.callback.simple.VoidCallback;

import java.io.File;
import java.util.List;

/**
 * Keeps the sender's arguments until the send finishes. Success and error both go to
 * updateMessageRecord, with "true" or "false", so a failed image is still recorded and shown for a
 * later resend. myphone holds the conversation target passed in by sendImageMessage2.
 */
class ImageSendCallback extends RongIMClient.SendImageMessageCallback {
	private final Context context;
	private final List aMessages;
	private final VoidCallback listener;
	private final File oFile;
	private final File tFile;
	private final String myphone;
	private final Boolean isNew;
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
	public void onAttached(Message arg0) {
		Log.i("保存数据库成功",arg0.toString());
	}

	@Override
	public void onError(Message arg0, RongIMClient.ErrorCode arg1) {
		Log.i("发送失败",arg0.toString());
		MessageSender.updateMessageRecord(oFile, tFile, arg0, "false", myphone, aMessages, context, listener, isNew, pos,iv);
	}

	@Override
	public void onProgress(Message arg0, int arg1) {
		Log.i("发送进度",arg1+"");
	}

	@Override
	public void onSuccess(Message arg0) {
		Log.i("发送成功",arg0.toString());
		MessageSender.updateMessageRecord(oFile, tFile, arg0, "true", myphone, aMessages, context, listener, isNew, pos,iv);
	}
}
