/*
 * Static entry point that starts a TermDownloadReportThread. Its static helper is shared by every
 * report thread.
 */
package com.alnotec.f.sync;

import android.app.Activity;

import com.alnotec.util.ServerRequester;

public class TermDownloadReporter {
	static ServerRequester helper = new ServerRequester();

	public static void startTermDownloadReport(Activity activity, String type, String version) {
		TermDownloadReportThread worker = new TermDownloadReportThread(type, version, activity);
		worker.start();
	}
}
