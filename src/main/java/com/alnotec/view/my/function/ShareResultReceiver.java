/*
 * Passes a finished share on for PreferentialCodeActivity: on each broadcast it receives, it hands
 * the activity's current shareChannel to shareHelper.shareApp, unless the channel is still "00".
 */
package com.alnotec.view.my.function;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShareResultReceiver extends BroadcastReceiver {
	final PreferentialCodeActivity activity;

	ShareResultReceiver(PreferentialCodeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!activity.shareChannel.equals("00")) {
			activity.shareHelper.shareApp(activity,
					activity.handler, activity.shareChannel);
		}
	}
}
