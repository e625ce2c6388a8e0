/*
 * View click handler bound to one AlertDialog: a click only dismisses that dialog and changes
 * nothing else on the settings screen.
 */
package com.alnotec.view.my.function;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final SettingActivity activity;
	private final AlertDialog dialog;

	DismissClickListener(SettingActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
