/*
 * On a click, removes from RongIMClient the conversation at the stored list position, using its
 * type and target id, and lets ConversationDeleteCallback report back through this listener's
 * adapter.
 */
package com.alnotec.adapter;

import android.view.View;

import io.rong.imlib.RongIMClient;

/**
 * 删除按钮点击事件
 */
class DeleteClickListener implements View.OnClickListener {

	final ChatListAdapter adapter;

	private final int position;

	DeleteClickListener(ChatListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		RongIMClient.getInstance().removeConversation(
				adapter.conversations.get(position).getConversationType(),
				adapter.conversations.get(position).getTargetId(),
				new ConversationDeleteCallback(this));
	}
}
