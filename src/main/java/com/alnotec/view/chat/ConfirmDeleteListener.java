/*
 * Positive-button handler of the delete dialog. It closes the dialog and asks RongIMClient to
 * remove the conversation at the stored list position, using that conversation's type and target
 * id, and it gets the outcome through DeleteConversationCallback.
 */
package com.alnotec.view.chat;

import android.content.DialogInterface;

import io.rong.imlib.RongIMClient;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    final FriendItemLongClickListener parent;
    /**
     * Index into friendActivity.conversations, taken when the long press happened; it is read
     * again at click time, so the list must not change in between.
     */
    private final int position;

    ConfirmDeleteListener(FriendItemLongClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 移除会话
        RongIMClient.getInstance().removeConversation(
                parent.friendActivity.conversations.get(position)
                        .getConversationType(),
                parent.friendActivity.conversations.get(position)
                        .getTargetId(), new DeleteConversationCallback(this));
    }

}
