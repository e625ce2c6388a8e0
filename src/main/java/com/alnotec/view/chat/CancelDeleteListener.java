/*
 * Negative-button handler for the delete-conversation dialog; it only dismisses the dialog and
 * leaves the conversation list untouched.
 */
package com.alnotec.view.chat;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {

	final FriendItemLongClickListener parent;

	CancelDeleteListener(FriendItemLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
