/*
 * Dialog button handler that finishes the ActivityScreeningActivity it was built with, whichever
 * button of the dialog is pressed.
 */
package com.alnotec.view.socialbusiness.friendcircle;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	final ActivityScreeningActivity activity;

	ExitClickListener(ActivityScreeningActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}
}
