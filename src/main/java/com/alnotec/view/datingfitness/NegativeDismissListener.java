/*
 * Dialog button listener that dismisses the clicked dialog and does nothing else.
 */
package com.alnotec.view.datingfitness;

import android.content.DialogInterface;

class NegativeDismissListener implements DialogInterface.OnClickListener{
	final ErrorDialogRunnable owner;
	NegativeDismissListener(ErrorDialogRunnable owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
