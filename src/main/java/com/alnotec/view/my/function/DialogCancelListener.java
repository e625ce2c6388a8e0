package com.alnotec.view.my.function;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

	final MessageGeneralActivity activity;

	DialogCancelListener(MessageGeneralActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// cancel(), unlike dismiss(), also triggers the dialog's OnCancelListener.
		arg0.cancel();
	}

}
