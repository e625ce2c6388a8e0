package com.alnotec.view.my;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Toast;

import com.alnotec.R;
import com.alnotec.f.sync.BirthdayHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date-picker callback for the birthday field.
 *
 * Rejects future years, then normalizes the date to yyyy-MM-dd and
 * triggers a birthday update via a helper. Hides the anchor view's
 * red dot once the update is issued.
 */
class BirthdayPickerListener implements DatePickerDialog.OnDateSetListener {
	final PersonalInformationActivity.PersonalInfoController owner;
	private final View rootView;

	BirthdayPickerListener(PersonalInformationActivity.PersonalInfoController controller, View view) {
		owner = controller;
		rootView = view;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		if (year > currentYear) {
			Toast.makeText(owner.activity.context, "选择无效", Toast.LENGTH_SHORT).show();
			return;
		}

		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, monthOfYear);
		c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String[] parts = format.format(c.getTime()).split("-");
		new BirthdayHelper().startBirthdayUpdate(owner.activity,
				owner.activity.messageHandler, parts[0] + "-" + parts[1] + "-" + parts[2]);
		ImageView redDot = (ImageView) rootView
				.findViewById(R.id.iv_to_be_edit_red);
		redDot.setVisibility(View.INVISIBLE);
	}
}
