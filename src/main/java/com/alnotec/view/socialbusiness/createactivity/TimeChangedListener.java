package com.alnotec.view.socialbusiness.createactivity;

import android.util.Log;
import android.widget.TimePicker;

/**
 * Stores the picked hour (0–23) and minute on the activity; DateConfirmClickListener reads them
 * when the date is confirmed.
 */
class TimeChangedListener implements TimePicker.OnTimeChangedListener {
	final CreateActivityActivity activity;

	TimeChangedListener(CreateActivityActivity paramCreateActivityActivity) {
		this.activity = paramCreateActivityActivity;
	}

	@Override
	public void onTimeChanged(TimePicker paramTimePicker, int paramInt1,
			int paramInt2) {
		Log.i("shijianjian", "您选择的时间是：" + paramInt1 + "时" + paramInt2
				+ "分。");
		this.activity.hour = paramInt1;
		this.activity.minute = paramInt2;
	}
}
