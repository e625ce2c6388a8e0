/*
 * Handles push broadcasts from JPush. onReceive logs each intent's extras and dispatches on its
 * action: custom messages go to handleCustomMessage, an opened notification brings up
 * MainActivity, and the remaining actions are only logged. handleCustomMessage reads type and
 * busiType from the message's JSON extras and for each one either shows a notification, sets a
 * pending value in AppConfig, or broadcasts to the running activity.
 */
package com.alnotec.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alnotec.util.AppConfig;
import com.alnotec.util.NotificationHelper;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.ValidateUtils;
import com.alnotec.view.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// The notification ID is read as an int and the connection flag as a boolean; every other
		// key is read as a string, and Bundle.getString returns null for a value of another type.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void logNotification(Context context, Bundle bundle) {
		String title = bundle.getString(JPushInterface.EXTRA_TITLE);
		String message = bundle.getString(JPushInterface.EXTRA_ALERT);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
	}

	private void handleCustomMessage(Context context, Bundle bundle) {
		String title = bundle.getString(JPushInterface.EXTRA_TITLE);
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		String type = null;
		String busiType = null;

		// If the extras are not valid JSON, the exception is printed and type and busiType stay
		// null, so the message falls through to the plain notification below.
		try {
			JSONObject json = new JSONObject(extras);
			type = ValidateUtils.hasJsonKey(json, "type") ? json
					.getString("type") : null;
			busiType = ValidateUtils.hasJsonKey(json, "busiType") ? json
					.getString("busiType") : null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (ValidateUtils.areAllNotEmpty(new String[] { type })) {
			// Type 01 only refreshes; type 02 first shows a notification and then refreshes the
			// same way. The screen check decides: screen on sets AppConfig.pendingRefresh, screen
			// off with MainActivity not running sets it too, and only screen off with the activity
			// running sends refreshAction at once.
			if (type.equals("01")) {
				if (ScreenUtil.isScreenOn(context)) {
					AppConfig.pendingRefresh = true;
				} else {
					String activityName = MainActivity.class.getName();
					if (!ScreenUtil.isActivityRunning(context, activityName)) {
						AppConfig.pendingRefresh = true;
					} else {
						// 发送广播将刷新的消息传到Activity去
						Intent intent = new Intent();
						intent.setAction(AppConfig.refreshAction);
						context.sendBroadcast(intent);
					}
				}
			}
			if (type.equals("02")) {
				// 弹窗
				NotificationHelper.showNotification(context, title, message);

				if (ScreenUtil.isScreenOn(context)) {
					AppConfig.pendingRefresh = true;
				} else {
					String activityName = MainActivity.class.getName();
					if (!ScreenUtil.isActivityRunning(context, activityName)) {
						AppConfig.pendingRefresh = true;
					} else {
						// 发送广播将刷新的消息传到Activity去
						Intent intent = new Intent();
						intent.setAction(AppConfig.refreshAction);
						context.sendBroadcast(intent);
					}
				}
			}
		} else {
			// Reached only when type is missing or empty; a present type other than 01 or 02 shows
			// nothing.
			Log.i("没有处理推送", bundle.toString());
			NotificationHelper.showNotification(context, title, message);
		}
		if (ValidateUtils.areAllNotEmpty(new String[] { busiType })) {
			// busiType thumb, comment or addfriend either sets pendingMessageType to 01 or
			// broadcasts messageAction, by the same screen and activity checks as the refresh
			// path. It is checked independently of type, so one message can trigger both.
			boolean showNotice = false;
			showNotice = showNotice | busiType.equals("thumb");
			showNotice = showNotice | busiType.equals("comment");
			showNotice = showNotice | busiType.equals("addfriend");
			if (showNotice) {
				if (ScreenUtil.isScreenOn(context)) {
					AppConfig.pendingMessageType = "01";
				} else {
					String activityName = MainActivity.class.getName();
					if (!ScreenUtil.isActivityRunning(context, activityName)) {
						AppConfig.pendingMessageType = "01";
					} else {
						// 发送广播将刷新的消息传到Activity去
						Intent intent = new Intent();
						intent.setAction(AppConfig.messageAction);
						context.sendBroadcast(intent);
					}
				}
			}
		}

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction()
				+ ", extras: " + bundleToString(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d("JPush", "[MyReceiver] 接收Registration Id : " + regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d("JPush",
					"[MyReceiver] 接收到推送下来的自定义消息: "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// Custom messages are the only action whose payload is acted on; notification receipts
			// are only read and logged.
			handleCustomMessage(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");

			Log.d("JPush",
					"[MyReceiver] 接收到推送下来的通知的ID: "
							+ bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
			logNotification(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 用户点击打开了通知");

			// 打开自定义的Activity
			Intent i = new Intent(Intent.ACTION_MAIN);
			// The push extras are copied so MainActivity can read them; the component name is the
			// package name plus .view.MainActivity.
			i.putExtras(bundle);
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			i.setComponent(new ComponentName(context.getPackageName(),
					context.getPackageName() + ".view.MainActivity"));
			// FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			context.startActivity(i);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d("JPush",
					"[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
							+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Read from the intent itself, with false when the extra is missing.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w("JPush", "[MyReceiver]" + intent.getAction()
					+ " connected state change to " + connected);
		} else {
			Log.d("JPush",
					"[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

}
