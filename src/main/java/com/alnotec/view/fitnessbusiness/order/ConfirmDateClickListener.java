/*
 * Click handler for the date popup: unless the click is flagged as too fast, it copies the
 * activity's pending day, time and length into its selected fields, shows them in three text
 * views, and closes the popup.
 */
package com.alnotec.view.fitnessbusiness.order;

import android.view.View;
import android.widget.PopupWindow;

import com.alnotec.util.FastClickGuard;

class ConfirmDateClickListener
	implements android.view.View.OnClickListener
{
	final OderCourseAndVenueActivity activity;
	private final PopupWindow popupWindow;

	ConfirmDateClickListener(OderCourseAndVenueActivity activity, PopupWindow popupWindow)
	{
		super();
		this.activity = activity;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View view)
	{
		if(!FastClickGuard.isFastClick())
		{
		// The pending values become the committed selection before the views read them back.
		activity.selectedDate = activity.whichDay;
		activity.selectedEndTime = activity.selectedTime;
		activity.selectedStartTime = activity.selectedLength;
		activity.dayView.setText(activity.selectedDate);
		activity.startTimeView.setText(activity.selectedEndTime);
		activity.lengthView.setText(activity.selectedStartTime);
		popupWindow.dismiss();
		}
	}
}
