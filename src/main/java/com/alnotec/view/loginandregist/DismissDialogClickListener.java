/*
 * Closes the dialog it was built with when its view is clicked. The item listener attaches it to
 * the confirm button of the ten-item limit dialog.
 */
package com.alnotec.view.loginandregist;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final RegisteredLoveItemClickListener listener;
	private final AlertDialog dl;

	DismissDialogClickListener(RegisteredLoveItemClickListener registeredLoveItemClickListener, AlertDialog dl) {
		listener = registeredLoveItemClickListener;
		this.dl = dl;
	}

	@Override
	public void onClick(View v) {
		this.dl.dismiss();
	}
}
