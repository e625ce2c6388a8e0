/*
 * Click handler that closes its popup window, except for clicks that FastClickGuard reports as
 * coming too soon after the previous one.
 */
package com.alnotec.view.fitnessbusiness.order;

import android.view.View;
import android.widget.PopupWindow;

import com.alnotec.util.FastClickGuard;

class DismissPopupClickListener
	implements android.view.View.OnClickListener
{
	final OderCourseAndVenueActivity activity;
	private final PopupWindow popupWindow;

	DismissPopupClickListener(OderCourseAndVenueActivity activity, PopupWindow popupWindow)
	{
		super();
		this.activity = activity;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View view)
	{
		if(!FastClickGuard.isFastClick())
			popupWindow.dismiss();
	}
}
