/*
 * Handler bound to the retrieve-password activity. Its handleMessage does nothing, so messages
 * sent to it have no effect.
 */
package com.alnotec.view.loginandregist;

import android.os.Handler;
import android.os.Message;

class RetrievePwdHandler extends Handler {
	RetrievePwdHandler(RetrievePwdActivity retrievePwdActivity) {
		this.activity = retrievePwdActivity;
	}

	final RetrievePwdActivity activity;

	@Override
	public void handleMessage(Message msg) {
		// Messages are ignored
	}
}
