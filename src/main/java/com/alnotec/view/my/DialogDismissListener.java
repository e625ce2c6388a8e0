/*
 * Click listener that closes the AlertDialog it was built with; onClick does not use the
 * controller that is also stored in a field.
 */
package com.alnotec.view.my;

import android.app.AlertDialog;
import android.view.View;

/**
 * Simple click listener that dismisses a fixed AlertDialog.
 */
class DialogDismissListener implements View.OnClickListener {
	final PersonalInformationActivity.PersonalInfoController owner;
	private final AlertDialog dialog;

	DialogDismissListener(PersonalInformationActivity.PersonalInfoController controller, AlertDialog dialog) {
		owner = controller;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
