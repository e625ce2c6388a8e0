/*
 * DatePickerDialog whose onStop is overridden empty, so whatever the superclass does when the
 * dialog stops is skipped.
 */
package com.alnotec.widget;

import android.app.DatePickerDialog;
import android.content.Context;

public class NoStopDatePickerDialog extends DatePickerDialog {

	public NoStopDatePickerDialog(Context context, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}

	// 空实现，不执行父类的onStop
	protected void onStop() {

	}

}
