/*
 * Shows a short success toast on the context of the activity held by the given exchange thread.
 */
package com.alnotec.view.datingfitness;

import android.widget.Toast;

class ApplySuccessRunnable implements Runnable {
	final ExchangeThread owner;

	ApplySuccessRunnable(ExchangeThread tread) {
		owner = tread;
	}

	@Override
	public void run() {
		Toast.makeText(owner.activity.context, "申请成功！", Toast.LENGTH_SHORT)
				.show();

	}

}
