/*
 * Confirms the gender picked in the popup: it copies selectedGender into genderValue, closes the
 * popup and shows the new value in genderView.
 */
package com.alnotec.view.socialbusiness.friendcircle;

import android.view.View;
import android.widget.PopupWindow;

class PopupSelectClickListener implements View.OnClickListener {
	final ActivityScreeningActivity activity;
	private final PopupWindow popup;

	PopupSelectClickListener(ActivityScreeningActivity activity, PopupWindow window) {
		this.activity = activity;
		popup = window;
	}

	public void onClick(View view) {
		this.activity.genderValue = this.activity.selectedGender;
		this.popup.dismiss();
		this.activity.genderView.setText( this.activity.genderValue);
	}
}
