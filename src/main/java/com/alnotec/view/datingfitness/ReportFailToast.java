/*
 * UI-thread runnable that shows a short report-failed toast using the context of the
 * ReportThread's activity.
 */
package com.alnotec.view.datingfitness;

import android.widget.Toast;

class ReportFailToast implements Runnable {
	final ReportThread task;

	ReportFailToast(final ReportThread task) {
		this.task = task;
	}

	@Override
	public void run() {
		Toast.makeText(task.activity.context, "举报失败！", Toast.LENGTH_SHORT).show();
	}
}
