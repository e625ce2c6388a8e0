/*
 * Closes the card screen's notice dialog when its button is clicked, with no other effect.
 */
package com.alnotec.view.general.shop;

import android.content.DialogInterface;

class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {
	final CardInformationActivity activity;

	ConfirmClickListener(CardInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
