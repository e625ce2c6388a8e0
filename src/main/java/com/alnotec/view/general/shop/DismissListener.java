/*
 * Dialog button listener that closes the dialog, ignoring the click when
 * FastClickGuard.isFastClick reports a rapid repeat.
 */
package com.alnotec.view.general.shop;

import android.content.DialogInterface;

import com.alnotec.util.FastClickGuard;

class DismissListener implements DialogInterface.OnClickListener {
	final OderPayActivity activity;

	DismissListener(OderPayActivity oderPayActivity) {
		activity = oderPayActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!FastClickGuard.isFastClick()) {
			dialog.dismiss();
		}
	}

}
