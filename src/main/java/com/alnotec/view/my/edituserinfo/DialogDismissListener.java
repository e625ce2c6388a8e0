/*
 * Dismisses the alert dialog it was built with when the clicked view fires; it is set on the
 * confirm button of the limit dialog that HobbyItemClickListener shows.
 */
package com.alnotec.view.my.edituserinfo;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final HobbyItemClickListener listener;
	private final AlertDialog dialog;

	DialogDismissListener(HobbyItemClickListener hobbyItemClickListener, AlertDialog alertDialog) {
		this.listener = hobbyItemClickListener;
		this.dialog = alertDialog;
	}

	@Override
	public void onClick(View view) {

		dialog.dismiss();
	}

}
