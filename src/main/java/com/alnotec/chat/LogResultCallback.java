/*
 * Logs the local message id once the IM library has stored an outgoing message, and ignores
 * errors; MessageSender uses it as its default result callback.
 */
package com.alnotec.chat;

import android.util.Log;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class LogResultCallback extends RongIMClient.ResultCallback<Message> {
	public void logMessageId(Message msg) {
		Log.i("发消息",msg.getMessageId()+"");
	}

	@Override
	public void onError(RongIMClient.ErrorCode errorCode) {	
		
	}

	@Override
	public void onSuccess(Message message) {
		logMessageId(message);
	}
}
