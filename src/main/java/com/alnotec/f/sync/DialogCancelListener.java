/*
 * Handles the close button of the update prompt by dismissing the given dialog, without starting
 * any download.
 */
package com.alnotec.f.sync;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
	private final AlertDialog ad;
	final UpdatePromptRunnable owner;

	DialogCancelListener(UpdatePromptRunnable owner, AlertDialog ad) {
		this.owner = owner;
		this.ad = ad;
	}

	@Override
	public void onClick(View v) {
		ad.dismiss();
	}
}
