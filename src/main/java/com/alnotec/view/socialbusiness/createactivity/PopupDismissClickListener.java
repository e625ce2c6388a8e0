package com.alnotec.view.socialbusiness.createactivity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Only closes the given popup; the activity reference is not used here.
 */
class PopupDismissClickListener implements View.OnClickListener {
	final CreateActivityActivity activity;
	private final PopupWindow popup;

	PopupDismissClickListener(CreateActivityActivity paramCreateActivityActivity,
			PopupWindow paramPopupWindow) {
		this.activity = paramCreateActivityActivity;
		this.popup = paramPopupWindow;
	}

	@Override
	public void onClick(View paramView) {
		this.popup.dismiss();
	}
}
