/*
 * Broadcast receiver tied to one TwitterDetailActivity; its onReceive compares
 * AppConfig.successCode with "00".
 */
package com.alnotec.view.socialbusiness.friendcircle.twitter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnotec.util.AppConfig;

class DetailReceiver extends BroadcastReceiver {

	/**
	 * The detail activity this receiver was created for.
	 */
	final TwitterDetailActivity activity;

	DetailReceiver(TwitterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (!(AppConfig.successCode.equals("00"))) {

		}

	}
}
