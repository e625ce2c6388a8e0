/*
 * Confirms the start time chosen in the date popup, taking the date from the DatePicker and the
 * hour and minute from fields that TimeChangedListener keeps on the activity. Each part is
 * zero-padded. When the server time from ActivityTypeLoader is known, the choice is accepted only
 * if it is later; otherwise a toast asks for another time and the popup stays open.
 */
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

class DateConfirmClickListener implements View.OnClickListener {
	final CreateActivityActivity activity;
	private final DatePicker datePicker;
	private final PopupWindow popup;

	DateConfirmClickListener(CreateActivityActivity activity,
			DatePicker datePicker, PopupWindow popup) {
		this.activity = activity;
		this.datePicker = datePicker;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		String minuteText = "" + this.activity.minute;
		String hourText = "" + this.activity.hour;
		// DatePicker months are zero-based, hence the +1 here and in the padding check below.
		String monthText = ""
				+ (this.datePicker.getMonth() + 1);
		String dayText = "" + this.datePicker.getDayOfMonth();

		Log.i("选择的时间", this.datePicker.getYear() + "年"
				+ (this.datePicker.getMonth() + 1) + "月"
				+ this.datePicker.getDayOfMonth() + "日" + this.activity.hour
				+ "时" + this.activity.minute + "分");
		// Single digits are padded to two, so hour 7 and minute 5 become "07:05".
		if (this.activity.minute <= 9) {
			minuteText = "0" + minuteText;
		}
		if (this.activity.hour <= 9) {
			hourText = "0" + hourText;
		}
		if (this.datePicker.getMonth() + 1 <= 9) {
			monthText = "0" + monthText;
		}
		if (this.datePicker.getDayOfMonth() <= 9) {
			dayText = "0" + dayText;
		}
		// If no server time has been loaded, the choice is accepted without any check.
		if (this.activity.tagLabel != null) {
			String pickedTime = this.datePicker.getYear() + "-" + monthText + "-" + dayText
					+ " " + hourText + ":" + minuteText + ":" + "00";

			// The same pattern parses both the server string and the string built above, so the
			// two are compared on the same terms.
			SimpleDateFormat format = new SimpleDateFormat(
					"yy-MM-dd HH:mm:ss");
			try {
				Log.i("serverTime", this.activity.tagLabel);
				Date serverDate = format
						.parse(this.activity.tagLabel);
				Date pickedDate = format.parse(pickedTime);

				Calendar serverCalendar = Calendar.getInstance();
				Calendar pickedCalendar = Calendar.getInstance();
				serverCalendar.setTime(serverDate);
				pickedCalendar.setTime(pickedDate);
				// Only a picked time strictly after the server time is accepted, and it is shown
				// without seconds. An equal or earlier time falls through to the toast.
				if (pickedDate.compareTo(serverDate) == 1) {
					this.activity.timeText.setText(this.datePicker.getYear()
							+ "-" + monthText + "-" + dayText + " " + hourText + ":" + minuteText);
					this.popup.dismiss();

					return;
				}
				Toast.makeText(this.activity, "活动开始时间选的太早啦~请重新选择", Toast.LENGTH_SHORT)
						.show();
			} catch (ParseException e) {
				// If either string fails to parse, the error is only logged; the text is unchanged
				// and the popup stays open.
				e.printStackTrace();
			}
		} else {
			this.activity.timeText.setText(this.datePicker.getYear() + "-"
					+ monthText + "-" + dayText + " " + hourText + ":" + minuteText);
			this.popup.dismiss();
		}
	}

}
