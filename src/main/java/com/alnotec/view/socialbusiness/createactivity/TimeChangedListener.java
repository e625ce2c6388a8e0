/*
 * Records each change on the time picker in the activity's hour and minute fields, with hourOfDay
 * in 24-hour form. DateConfirmClickListener reads these fields when the date is confirmed.
 */
package com.alnotec.view.socialbusiness.createactivity;

import android.util.Log;
import android.widget.TimePicker;

class TimeChangedListener implements TimePicker.OnTimeChangedListener {
	final CreateActivityActivity activity;

	TimeChangedListener(CreateActivityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay,
			int minute) {
		Log.i("shijianjian", "您选择的时间是：" + hourOfDay + "时" + minute
				+ "分。");
		this.activity.hour = hourOfDay;
		this.activity.minute = minute;
	}
}
