/*
 * Handles the outcome of a conversation removal started by DeleteClickListener: an error or a
 * false result shows a failure toast, and any other result shows a success toast and reloads the
 * adapter's list from RongIMClient.
 */
package com.alnotec.adapter;

import android.widget.Toast;

import io.rong.imlib.RongIMClient;

/**
 * 删除会话的回调
 */
class ConversationDeleteCallback extends RongIMClient.ResultCallback {

	final DeleteClickListener clickListener;

	ConversationDeleteCallback(DeleteClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onSuccess(Object t) {
		// A false result means nothing was deleted, so it is reported as a failure.
		if (Boolean.FALSE.equals(t)) {
			Toast.makeText(clickListener.adapter.activity, "会话删除失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// A null result is not Boolean.FALSE, so it also counts as success.
		onDeleteSuccess((Boolean) t);
	}

	@Override
	public void onError(RongIMClient.ErrorCode errorCode) {
		Toast.makeText(clickListener.adapter.activity, "会话删除失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 回调成功的方法
	 */
	public void onDeleteSuccess(Boolean boolean1) {

		Toast.makeText(clickListener.adapter.activity, "会话删除成功", Toast.LENGTH_SHORT).show();
		// 清空后重新加载数据
		clickListener.adapter.conversations.clear();
		// The whole list is fetched again from the client and rebound, rather than one entry being
		// removed.
		clickListener.adapter.conversations = RongIMClient.getInstance().getConversationList();
		clickListener.adapter.updateConversations(clickListener.adapter.conversations);
	}

}
