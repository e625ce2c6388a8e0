package com.alnotec.view.socialbusiness.createactivity;

import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Combines the picked date with the stored hour and minute, shows the result in timeText and
 * closes the popup.
 */
class DateConfirmClickListener implements View.OnClickListener {
	final CreateActivityActivity activity;
	private final DatePicker datePicker;
	private final PopupWindow popup;

	DateConfirmClickListener(CreateActivityActivity paramCreateActivityActivity,
			DatePicker paramDatePicker, PopupWindow paramPopupWindow) {
		this.activity = paramCreateActivityActivity;
		this.datePicker = paramDatePicker;
		this.popup = paramPopupWindow;
	}

	@Override
	public void onClick(View paramView) {
		String str1 = "" + this.activity.minute;
		String str2 = "" + this.activity.hour;
		String str3 = "" + this.datePicker.getYear();
		// DatePicker months are zero-based.
		String str4 = ""
				+ (this.datePicker.getMonth() + 1);
		String str5 = "" + this.datePicker.getDayOfMonth();

		Log.i("选择的时间", this.datePicker.getYear() + "年"
				+ (this.datePicker.getMonth() + 1) + "月"
				+ this.datePicker.getDayOfMonth() + "日" + this.activity.hour
				+ "时" + this.activity.minute + "分");
		// Fields below 10 get a leading zero, e.g. year 2024, month 3, day 5, 9:07 gives
		// "2024-03-05 09:07".
		if (this.activity.minute <= 9) {
			str1 = "0" + str1;
		}
		if (this.activity.hour <= 9) {
			str2 = "0" + str2;
		}
		if (this.datePicker.getMonth() + 1 <= 9) {
			str4 = "0" + str4;
		}
		if (this.datePicker.getDayOfMonth() <= 9) {
			str5 = "0" + str5;
		}
		// With no server time the choice is accepted unchecked; otherwise it must be later than
		// the server time, or a toast is shown and the popup stays open.
		if (this.activity.tagLabel != null) {
			// Seconds are fixed at 00 for parsing; the displayed text omits them.
			String str6 = this.datePicker.getYear() + "-" + str4 + "-" + str5
					+ " " + str2 + ":" + str1 + ":" + "00";

			SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(
					"yy-MM-dd HH:mm:ss");
			try {
				Log.i("serverTime", this.activity.tagLabel);
				Date localDate1 = localSimpleDateFormat
						.parse(this.activity.tagLabel);
				Date localDate2 = localSimpleDateFormat.parse(str6);

				Calendar localCalendar1 = Calendar.getInstance();
				Calendar localCalendar2 = Calendar.getInstance();
				localCalendar1.setTime(localDate1);
				localCalendar2.setTime(localDate2);
				if (localDate2.compareTo(localDate1) == 1) {
					this.activity.timeText.setText(this.datePicker.getYear()
							+ "-" + str4 + "-" + str5 + " " + str2 + ":" + str1);
					this.popup.dismiss();

					return;
				}
				Toast.makeText(this.activity, "活动开始时间选的太早啦~请重新选择", Toast.LENGTH_SHORT)
						.show();
			} catch (ParseException localParseException) {
				// On a parse error nothing is shown and the popup stays open.
				localParseException.printStackTrace();
			}
		} else {
			this.activity.timeText.setText(this.datePicker.getYear() + "-"
					+ str4 + "-" + str5 + " " + str2 + ":" + str1);
			this.popup.dismiss();
		}
	}

}
