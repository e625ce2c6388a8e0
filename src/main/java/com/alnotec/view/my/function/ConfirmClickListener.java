/*
 * Confirm button of a dialog on the schedule screen: a click asks scheduleService to load reserves
 * by page with the activity's handler and current emptyText, then dismisses the dialog.
 */
package com.alnotec.view.my.function;

import android.app.AlertDialog;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	final ScheduleActivity activity;
	private final AlertDialog dialog;
	
	ConfirmClickListener(ScheduleActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.scheduleService.loadReserveByPage(activity, activity.handler,
				activity.emptyText);
		dialog.dismiss();
	}

}
