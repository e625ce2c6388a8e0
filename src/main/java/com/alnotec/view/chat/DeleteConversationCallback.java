/*
 * Receives the result of removing a conversation. A false result or an error shows a failure
 * toast. Any other result shows a success toast, reloads the conversations from RongIMClient and
 * refreshes the adapter. It reaches the friend screen through the ConfirmDeleteListener and
 * FriendItemLongClickListener chain.
 */
package com.alnotec.view.chat;

import android.util.Log;
import android.widget.Toast;

import io.rong.imlib.RongIMClient;

class DeleteConversationCallback extends RongIMClient.ResultCallback {

    final ConfirmDeleteListener parent;

    DeleteConversationCallback(ConfirmDeleteListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object o) {
        // A false result means nothing was deleted, so it is reported as a failure.
        if (Boolean.FALSE.equals(o)) {
            Toast.makeText(parent.parent.friendActivity.context, "会话删除失败",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Only an explicit Boolean.FALSE is treated as failure, so a null result also reaches
        // onDeleteSucceeded.
        onDeleteSucceeded((Boolean) o);
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
        Toast.makeText(parent.parent.friendActivity.context, "会话删除失败",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Instead of removing one item, the whole list is cleared and replaced by a fresh
     * getConversationList() result, so later positions line up with the client's stored
     * conversations.
     */
    public void onDeleteSucceeded(Boolean o) {
        Toast.makeText(parent.parent.friendActivity.context, "会话删除成功",
                Toast.LENGTH_SHORT).show();
        parent.parent.friendActivity.conversations.clear();
        parent.parent.friendActivity.conversations = RongIMClient.getInstance()
                .getConversationList();
        Log.i("list", parent.parent.friendActivity.conversations.size() + "");
        parent.parent.friendActivity.conversationAdapter
                .notifyDataSetChanged();
    }

}
