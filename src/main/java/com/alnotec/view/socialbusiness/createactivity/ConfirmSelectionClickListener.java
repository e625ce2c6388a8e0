/*
 * Commits the person-count choice made on the wheel: on click it copies personCountValue, which
 * WheelSelectionListener updates, into the on-screen text and closes the popup.
 */
package com.alnotec.view.socialbusiness.createactivity;

import android.view.View;
import android.widget.PopupWindow;

import com.alnotec.util.FastClickGuard;

class ConfirmSelectionClickListener implements View.OnClickListener {
	final CreateActivityActivity activity;
	private final PopupWindow popup;

	ConfirmSelectionClickListener(
			CreateActivityActivity activity,
			PopupWindow popup) {
		this.activity = activity;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		// A tap that FastClickGuard reports as coming too soon after the last one is ignored.
		if (FastClickGuard.isFastClick()) {
			return;
		}
		this.activity.personCountText.setText(this.activity.personCountValue);
		this.popup.dismiss();
	}
}
