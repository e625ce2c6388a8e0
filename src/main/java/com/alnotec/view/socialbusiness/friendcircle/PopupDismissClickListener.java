/*
 * Click handler that only dismisses the given PopupWindow; the activity reference is stored but
 * unused here.
 */
package com.alnotec.view.socialbusiness.friendcircle;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener implements View.OnClickListener {
	final ActivityScreeningActivity activity;
	private final PopupWindow popup;

	PopupDismissClickListener(ActivityScreeningActivity activity,
			PopupWindow window) {
		this.activity = activity;
		popup = window;
	}

	public void onClick(View view) {
		this.popup.dismiss();
	}
}
