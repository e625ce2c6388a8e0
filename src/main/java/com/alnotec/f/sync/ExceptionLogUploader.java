/*
 * Starts an ExceptionLogUploadTask, which reaches the ServerRequester and UserPrefs held here
 * through its owner reference.
 */
package com.alnotec.f.sync;

import android.app.Activity;

import com.alnotec.util.ServerRequester;
import com.alnotec.util.UserPrefs;

public class ExceptionLogUploader {
	UserPrefs settings;
	ServerRequester api;

	public ExceptionLogUploader() {
		super();
		api = new ServerRequester();
		settings = new UserPrefs();
	}

	public void uploadExceptionLog(Activity activity) {
		ExceptionLogUploadTask task = new ExceptionLogUploadTask(this, activity);
		task.start();
	}
}
