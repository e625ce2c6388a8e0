/*
 * Adapts a RongIMClient result callback: onSuccess casts its result to Boolean and passes it to
 * onResult, and both onResult and onError have empty bodies.
 */
package com.alnotec.adapter;

import io.rong.imlib.RongIMClient;

/**
 * 消息清空回调函数
 */
class ClearUnreadCallback extends RongIMClient.ResultCallback {

	final ChatListAdapter.ChatClickListener clickListener;

	ClearUnreadCallback(ChatListAdapter.ChatClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void onResult(Boolean retVal) {
	}

	@Override
	public void onError(RongIMClient.ErrorCode errorCode) {
	}

	@Override
	public void onSuccess(Object t) {
		onResult((Boolean) t);
	}
}
