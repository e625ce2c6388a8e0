package com.alnotec.view.my.function;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alnotec.R;

/**
 * Calls the service number shown in the call dialog (ACTION_CALL, needs CALL_PHONE), then closes
 * the dialog.
 */
class CallPhoneListener implements View.OnClickListener {
	final SettingActivity activity;
	private final AlertDialog dialog;

	CallPhoneListener(SettingActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		TextView phoneView = (TextView) dialog.findViewById(R.id.tv_call_phone);
		activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneView.getText())));
		dialog.dismiss();
	}
}
