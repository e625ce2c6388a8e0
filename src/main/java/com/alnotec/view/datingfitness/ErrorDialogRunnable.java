/*
 * Runnable that reports a failed request from an exchange thread. It shows the reply's rspCode in
 * a confirm/cancel dialog and also as a toast. If the reply cannot be read, it shows a generic
 * failure dialog instead.
 */
package com.alnotec.view.datingfitness;

import android.app.AlertDialog;
import android.widget.Toast;


class ErrorDialogRunnable implements Runnable {
	final ExchangeThread owner;

	ErrorDialogRunnable(ExchangeThread owner) {
		this.owner = owner;
	}

	private void showDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
		builder.setMessage(msg);
		builder.setTitle("提示");
		// Both buttons only dismiss the dialog, so neither choice triggers a retry.
		builder.setPositiveButton("确认", new PositiveDismissListener(this));
		builder.setNegativeButton("取消", new NegativeDismissListener(this));
		builder.create().show();
	}

	@Override
	public void run() {
		try {
			// The raw rspCode string is the dialog message, so the user sees the server code
			// rather than a translated text.
			showDialog(owner.activity.scheduleJson.getJSONObject("rspHeader")
					.getString("rspCode"));
			Toast.makeText(
					owner.activity.context,
					owner.activity.scheduleJson.getJSONObject("rspHeader")
							.getString("rspCode"), Toast.LENGTH_SHORT)
					.show();
		} catch (Exception e) { // no reply at all, or one without rspHeader
			e.printStackTrace();
			showDialog("申请失败！");
		}

	}
}
