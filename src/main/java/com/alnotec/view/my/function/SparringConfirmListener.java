/*
 * Confirm button of the sparring level dialog: it commits the tab choice by copying priceIndex
 * into selectedPriceIndex, asks scheduleLoader to save selectedValue through responseHandler, then
 * dismisses the dialog.
 */
package com.alnotec.view.my.function;

import android.app.AlertDialog;
import android.view.View;

class SparringConfirmListener implements View.OnClickListener {

	final DynamicSparringActivity activity;
	private final AlertDialog dialog;
	
	SparringConfirmListener(DynamicSparringActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.selectedPriceIndex = activity.priceIndex;
		activity.scheduleLoader.saveMemberLevel(activity, activity.responseHandler,
				activity.selectedValue);
		dialog.dismiss();
	}

}
