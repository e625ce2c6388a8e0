/*
 * UI-thread runnable that shows a short report-succeeded toast using the context of the
 * ReportThread's activity.
 */
package com.alnotec.view.datingfitness;

import android.widget.Toast;

class ReportSuccessToast implements Runnable {
	final ReportThread task;

	ReportSuccessToast(final ReportThread task) {
		this.task = task;
	}

	@Override
	public void run() {
		Toast.makeText(task.activity.context, "举报成功！", Toast.LENGTH_SHORT).show();
	}
}
