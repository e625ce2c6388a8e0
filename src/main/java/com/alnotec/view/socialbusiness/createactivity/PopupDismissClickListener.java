/*
 * Closes the given popup on click and changes nothing else on the activity.
 */
package com.alnotec.view.socialbusiness.createactivity;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener implements View.OnClickListener {
	final CreateActivityActivity activity;
	private final PopupWindow popup;

	PopupDismissClickListener(CreateActivityActivity activity,
			PopupWindow popup) {
		this.activity = activity;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		this.popup.dismiss();
	}
}
