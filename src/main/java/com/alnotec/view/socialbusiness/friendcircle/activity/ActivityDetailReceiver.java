/*
 * Receives broadcasts for the ActivityDetailActivity passed to its constructor, which it keeps in
 * a final field; onReceive reads AppConfig.successCode and compares it with "00".
 */
package com.alnotec.view.socialbusiness.friendcircle.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnotec.util.AppConfig;

class ActivityDetailReceiver extends BroadcastReceiver {
	final ActivityDetailActivity detailActivity;

	ActivityDetailReceiver(ActivityDetailActivity activity) {
		detailActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AppConfig.successCode.equals("00")) {
			
		}

	}

}
