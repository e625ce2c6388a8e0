/*
 * A long press on a list item opens a confirmation dialog for deleting that conversation. The
 * confirm button gets the pressed position so ConfirmDeleteListener can remove it, and cancel only
 * closes the dialog.
 */
package com.alnotec.view.chat;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class FriendItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final MyFriendActivity friendActivity;

    FriendItemLongClickListener(MyFriendActivity friendActivity) {
        this.friendActivity = friendActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            final int position, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(friendActivity);
        builder.setMessage("确认删除此对话吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new ConfirmDeleteListener(this,
                position));
        builder.setNegativeButton("取消", new CancelDeleteListener(this));
        builder.setCancelable(true).create().show();
        // Returning true consumes the long press, so the normal item click does not also fire.
        return true;
    }

}
