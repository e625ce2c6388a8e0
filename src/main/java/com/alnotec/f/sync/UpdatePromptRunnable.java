/*
 * Builds the update prompt dialog from R.layout.dialog_upload_prompt. The open button starts the
 * notification download, and the close button only dismisses the dialog. checkVersionInBackground
 * runs this through runOnUiThread, so the views are created on the UI thread.
 */
package com.alnotec.f.sync;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alnotec.R;

class UpdatePromptRunnable implements Runnable {
	private final Activity activity;
	final AppUpdater owner;

	UpdatePromptRunnable(AppUpdater owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void run() {
		View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_upload_prompt, null);
		TextView upload_prompt = (TextView) contentView.findViewById(R.id.tv_upload_prompt);
		// Builder.show creates and shows an empty dialog, and setContentView then replaces its
		// content with the inflated layout.
		AlertDialog ad = new AlertDialog.Builder(activity).show();
		ad.setContentView(contentView);
		ad.show();
		Button close = (Button) contentView.findViewById(R.id.bt_upload_prompt_close);
		Button open = (Button) contentView.findViewById(R.id.bt_upload_prompt_open);
		upload_prompt.setText("健健有新版本啦！是否更新下载！");
		// Both listeners get this runnable so that DownloadConfirmListener can reach the
		// AppUpdater through owner.owner.
		open.setOnClickListener(new DownloadConfirmListener(this, ad));
		close.setOnClickListener(new DialogCancelListener(this, ad));
	}
}
