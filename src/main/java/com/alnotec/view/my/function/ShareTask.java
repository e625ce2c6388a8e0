package com.alnotec.view.my.function;

import android.os.Bundle;

/**
 * Wraps one share call as a Runnable. qqShare.shareToQQ gets the bundle and a ShareListener that reports
 * the outcome.
 */
class ShareTask implements Runnable {

	final PreferentialCodeActivity activity;
	private final Bundle bundle;

	ShareTask(PreferentialCodeActivity activity, Bundle bundle) {
		this.activity = activity;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		activity.qqShare.shareToQQ(activity
, bundle, new ShareListener(this));
	}

}
