/*
 * Dialog confirm handler that maps activity.messageType "1" to "5" onto the codes "01" to "05" and
 * asks dataHelper to clear the messages of that code, passing messageHandler.
 */
package com.alnotec.view.my.function;

import android.content.DialogInterface;

class MessageConfirmListener implements DialogInterface.OnClickListener {

	final MessageGeneralActivity activity;

	MessageConfirmListener(MessageGeneralActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other type, null included, leaves this initial value, and clearMessages is still
		// called with it.
		String messageCode = "";
		if ("1".equals(activity.messageType)) {
			messageCode = "01";
		} else if ("2".equals(activity.messageType)) {
			messageCode = "02";
		} else if ("3".equals(activity.messageType)) {
			messageCode = "03";
		} else if ("4".equals(activity.messageType)) {
			messageCode = "04";
		} else if ("5".equals(activity.messageType)) {
			messageCode = "05";
		}
		activity.dataHelper.clearMessages(activity, activity.messageHandler,
				messageCode);
	}

}
