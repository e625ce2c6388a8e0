/*
 * Callback for a QQ share request: an error shows the SDK's error message as a short toast,
 * completion shows a fixed success toast and ignores the response, and cancelling does nothing.
 */
package com.alnotec.util;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ分享性监听器
 */
class QqShareListener implements IUiListener {
	final QqShareTask parentTask;
	private final Activity activity;

	QqShareListener(QqShareTask parentTask,Activity activity)
	{
		this.parentTask=parentTask;
		this.activity=activity;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onError(UiError error) {
		Toast.makeText(activity, error.errorMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Object response) {

		Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
		return;
	}


}
