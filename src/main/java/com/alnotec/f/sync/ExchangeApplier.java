/*
 * Starts an ExchangeApplyTask for the applyer and exchanger; that task reports through toasts and
 * the given view, not through a handler.
 */
package com.alnotec.f.sync;

import android.app.Activity;
import android.view.View;

public class ExchangeApplier {

	public void applyExchange(final Activity activity,
			final String applyer, final String exchanger,final View view) {
		ExchangeApplyTask task = new ExchangeApplyTask(this,
				applyer, exchanger, activity,view);
		task.start();
	}
}
