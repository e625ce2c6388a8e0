/*
 * Dialog button handler whose click simply cancels the dialog that raised it and leaves the
 * activity untouched.
 */
package com.alnotec.view.my.function;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

	final MessageGeneralActivity activity;

	DialogCancelListener(MessageGeneralActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
