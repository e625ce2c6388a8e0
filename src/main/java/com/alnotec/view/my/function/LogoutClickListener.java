/*
 * Dialog button handler for logging out: unless FastClickGuard reports a repeated click, it opens
 * the guide screen, replaces the session with an empty ProductDetail, sets loginFlag to 0, clears
 * stored user info, logs out of RongIM, finishes MainActivity through its static instance, cancels
 * all notifications and closes the settings screen.
 */
package com.alnotec.view.my.function;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.alnotec.model.ProductDetail;
import com.alnotec.util.AppConfig;
import com.alnotec.util.FastClickGuard;
import com.alnotec.view.IndexGuideActivity;
import com.alnotec.view.MainActivity;

import io.rong.imlib.RongIMClient;

class LogoutClickListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;
	
	LogoutClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!FastClickGuard.isFastClick()) {
			Intent intent = new Intent(activity, IndexGuideActivity.class);
			activity.startActivity(intent);
			AppConfig.UserSession = new ProductDetail();
			AppConfig.loginFlag = 0;
			activity.loginHelper.clearUserInfo(activity);
			RongIMClient.getInstance().logout();
			MainActivity.instance.finish();
			NotificationManager cancel = (NotificationManager) activity.context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			cancel.cancelAll();
			activity.finish();
		}
	}

}
