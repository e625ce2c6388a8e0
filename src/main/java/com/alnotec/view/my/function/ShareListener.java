/*
 * Callback for a QQ share started by ShareTask: cancel shows a short fixed toast and an error
 * shows the UiError message. Completion shows a toast, then calls shareHelper.shareApp with the
 * activity's handler and "03".
 */
package com.alnotec.view.my.function;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareListener implements IUiListener {

	final ShareTask task;

	ShareListener(ShareTask task) {
		this.task = task;
	}

	@Override
	public void onCancel() {
		Toast.makeText(task.activity, "分享取消", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(UiError error) {
		Toast.makeText(task.activity, error.errorMessage,
 Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Object response) {
		Toast.makeText(task.activity, "分享成功", Toast.LENGTH_SHORT).show();
		task.activity.shareHelper.shareApp(task.activity, task.activity.handler, "03");
	}

}
