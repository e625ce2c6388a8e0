/*
 * Dialog button handler that retries by calling submitScreening on the ActivityScreeningActivity
 * again.
 */
package com.alnotec.view.socialbusiness.friendcircle;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
	final ActivityScreeningActivity activity;

	RetryClickListener(ActivityScreeningActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.activity.submitScreening();
	}
}
