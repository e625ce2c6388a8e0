/*
 * Click listener that closes the popup window it was built with. The stored activity reference is
 * not used by the click.
 */
package com.alnotec.view.my.function.wealth;

import android.view.View;
import android.widget.PopupWindow;

class DismissPopupClickListener implements View.OnClickListener {
	private final PopupWindow popupWindow;
	final GetMoneyActivity activity;

	DismissPopupClickListener(GetMoneyActivity activity,
			final PopupWindow popupWindow) {
		this.activity = activity;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();

	}

}
