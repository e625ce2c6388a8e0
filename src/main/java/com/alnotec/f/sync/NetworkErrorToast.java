/*
 * Shows a long toast about a failed network connection on the owning AppUpdater's activity, posted
 * through a handler.
 */
package com.alnotec.f.sync;

import android.widget.Toast;

class NetworkErrorToast implements Runnable {
	final AppUpdater owner;
	NetworkErrorToast(AppUpdater owner) {
		this.owner = owner;
	}
	public void run() {
		Toast.makeText(owner.activity, "网络连接失败，请稍后重试", Toast.LENGTH_LONG).show();
	}
}
