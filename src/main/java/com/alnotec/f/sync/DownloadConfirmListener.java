/*
 * Handles the open button of the update prompt: it starts a new DownloadThread through the
 * prompt's AppUpdater, stores it first in downloadThread for the thread's loop check, then
 * dismisses the dialog.
 */
package com.alnotec.f.sync;

import android.app.AlertDialog;
import android.view.View;

class DownloadConfirmListener implements View.OnClickListener {
	private final AlertDialog ad;
	final UpdatePromptRunnable owner;

	DownloadConfirmListener(UpdatePromptRunnable owner, AlertDialog ad) {
		this.owner = owner;
		this.ad = ad;
	}

	@Override
	public void onClick(View v) {
		owner.owner.downloadThread = owner.owner.new DownloadThread();
		owner.owner.downloadThread.start();
		ad.dismiss();
	}
}
