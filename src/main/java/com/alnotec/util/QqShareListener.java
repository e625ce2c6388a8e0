package com.alnotec.util;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.tauth.b;
import com.tencent.tauth.d;

/**
 * QQ分享性监听器
 */
class QqShareListener implements b {
	final QqShareTask parentTask;
	private final Activity activity;

	QqShareListener(QqShareTask parentTask,Activity activity)
	{
		this.parentTask=parentTask;
		this.activity=activity;
	}

	@Override
	public void a() {

	}

	@Override
	public void a(d error) {
		Toast.makeText(activity, error.b, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void a(Object response) {
		Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
		return;
	}


}
