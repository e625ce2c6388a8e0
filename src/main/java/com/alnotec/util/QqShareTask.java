/*
 * Runnable that hands a prepared share bundle and activity to QQShare.shareToQQ, with a new
 * QqShareListener bound to this task; ShareHelper runs it on a newly started thread.
 */
package com.alnotec.util;

import android.app.Activity;
import android.os.Bundle;

/**
 * QQ分享线程任务
 */
class QqShareTask implements Runnable {
	private final com.tencent.connect.share.QQShare qqShare;
	private final Activity activity;
	private final Bundle bundle;

	QqShareTask(com.tencent.connect.share.QQShare qqShare, Activity activity, Bundle bundle)
	{
		this.qqShare=qqShare;
		this.activity=activity;
		this.bundle=bundle;

	}
	@Override
	public void run() {
		this.qqShare.shareToQQ(activity
, bundle, new QqShareListener(this,activity));
	}
}
