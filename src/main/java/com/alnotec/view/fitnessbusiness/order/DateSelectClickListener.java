/*
 * Click handler for the date popup that commits the pending day and time, closes the popup, and
 * then looks up the remaining seat count for that day and time. Four parallel array pairs on the
 * activity, one pair per day label, map each time-slot string to its seat count at the same index.
 */
package com.alnotec.view.fitnessbusiness.order;

import android.view.View;
import android.widget.PopupWindow;

import com.alnotec.util.FastClickGuard;

class DateSelectClickListener
	implements android.view.View.OnClickListener
{
	final OderCourseAndVenueActivity activity;
	private final PopupWindow popupWindow;

	DateSelectClickListener(OderCourseAndVenueActivity activity, PopupWindow popupWindow)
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
		activity.selectedDate = activity.whichDay;
		activity.selectedEndTime = activity.selectedTime;
		activity.selectedStartTime = activity.selectedLength;
		activity.dayView.setText(activity.selectedDate);
		activity.startTimeView.setText(activity.selectedEndTime);
		popupWindow.dismiss();
		// Look up the remaining seats for the chosen day and start time
		String remainingSeats = "111";
		// The day text is matched against four fixed labels: today, tomorrow, the day after, and
		// the one after that. Any other text leaves the default count.
		if(activity.dayView.getText().equals("今天"))
		{
			// Each slot equal to the start time overwrites the count, so when slots are duplicated
			// the last match wins.
			for(int i = 0; i < activity.todayTimeSlots.length; i++)
				if(activity.startTimeView.getText().equals(activity.todayTimeSlots[i]))
					remainingSeats = activity.remainingToday[i];

		} else
		if(activity.dayView.getText().equals("明天"))
		{
			for(int i = 0; i < activity.tomorrowTimeSlots.length; i++)
				if(activity.startTimeView.getText().equals(activity.tomorrowTimeSlots[i]))
					remainingSeats = activity.remainingTomorrow[i];

		} else
		if(activity.dayView.getText().equals("后天"))
		{
			for(int i = 0; i < activity.dayAfterTimeSlots.length; i++)
				if(activity.startTimeView.getText().equals(activity.dayAfterTimeSlots[i]))
					remainingSeats = activity.remainingDayAfter[i];

		} else
		if(activity.dayView.getText().equals("大后天"))
		{
			for(int i = 0; i < activity.dayAfterTomorrowTimeSlots.length; i++)
				if(activity.startTimeView.getText().equals(activity.dayAfterTomorrowTimeSlots[i]))
					remainingSeats = activity.remainingDayAfterTomorrow[i];

		}
		// Shows the count after a fixed prefix label.
		activity.seatCountView.setText((new StringBuilder("剩余席位")).append(remainingSeats).toString());
		}
	}
}
