/*
 * Positive-button handler of showUpdateDialog: unless FastClickGuard reports a rapid repeat click,
 * it runs a new DownloadTask with an empty Void array.
 */
package com.alnotec.f.sync;

import android.content.DialogInterface;

import com.alnotec.util.FastClickGuard;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final AppUpdater owner;
	UpdateConfirmListener(AppUpdater owner) {
		this.owner = owner;
	}
	public void onClick(DialogInterface dialog, int which) {
		if (!FastClickGuard.isFastClick()) {
			owner.new DownloadTask().execute(new Void[0]);
		}
	}
}
