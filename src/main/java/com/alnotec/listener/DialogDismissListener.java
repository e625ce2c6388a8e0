/*
 * Negative-button handler for FocusButtonListener's confirm dialog. It only dismisses the dialog
 * and leaves the follow state and button icon unchanged.
 */
package com.alnotec.listener;

import android.content.DialogInterface;

/**
 * 取消按钮监听
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
	final FocusButtonListener outerListener;

	DialogDismissListener(FocusButtonListener outerListener) {
		this.outerListener = outerListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
