/*
 * Closes the popup on any touch that reaches the view it is attached to, if the popup is showing.
 */
package com.alnotec.view.socialbusiness.createactivity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

class OutsideTouchDismissListener implements View.OnTouchListener {
	final CreateActivityActivity activity;
	private final PopupWindow popup;

	OutsideTouchDismissListener(
			CreateActivityActivity activity,
			PopupWindow popup) {
		this.activity = activity;
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if ((this.popup != null) && (this.popup.isShowing())) {
			this.popup.dismiss();
		}
		// Returning false leaves the event unconsumed, so other handlers still receive it.
		return false;
	}
}
