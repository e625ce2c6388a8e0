/*
 * Posted by checkVersion so that showUpdateDialog runs on the handler's thread.
 */
package com.alnotec.f.sync;

class ShowUpdateDialogTask implements Runnable {
	final AppUpdater owner;
	ShowUpdateDialogTask(AppUpdater owner) {
		this.owner = owner;
	}
	public void run() {
		owner.showUpdateDialog();
	}
}
