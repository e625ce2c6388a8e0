/*
 * Touch listener that dismisses the popup if it exists and is showing. It returns false, so the
 * touch is not consumed and the view still handles it normally.
 */
package com.alnotec.view.fitnessbusiness.order;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

class PopupTouchDismissListener
	implements android.view.View.OnTouchListener
{
	final OderCourseAndVenueActivity activity;
	private final PopupWindow popupWindow;

	PopupTouchDismissListener(OderCourseAndVenueActivity activity, PopupWindow popupWindow)
	{
		super();
		this.activity = activity;
		this.popupWindow = popupWindow;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		if(popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
		return false;
	}
}
