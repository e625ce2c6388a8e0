/*
 * Groups static helpers that query the display, system services and the installed package, plus a
 * few actions: installing an apk, showing the keyboard and reading an asset. Each method works
 * from the Context or Activity it is given and keeps no state between calls. Several lookups catch
 * failures, print the stack trace and return a fallback (0, an empty string or null) instead of
 * throwing.
 */
package com.alnotec.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

/**
 * 屏幕、设备和应用状态的工具方法
 */
public class ScreenUtil {

	/** 屏幕尺寸（像素） */
	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	public static int dp2px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5.0, so 5, where truncation alone would give 4.
		return (int) (dp * scale + 0.5f);
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// The system dimen is looked up by name. An id of 0 means it is absent, and the method
		// then returns 0.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** 相册返回的 Uri 转成文件路径 */
	public static String getPathFromUri(Activity activity, Uri uri) {
		// file: Uris already carry the path. Any other Uri is queried through the content resolver
		// for the DATA column.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			// An empty cursor, or a null one from the resolver, leaves path null.
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	public static boolean isScreenOn(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// PowerManager.isInteractive requires API level 20 or later.
		return pm.isInteractive();
	}

	/** 任务栈中是否有该 Activity */
	public static boolean isActivityRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Checks up to 100 tasks and matches the class name against each task's top or base
		// activity. On newer platforms getRunningTasks may return only the caller's own tasks.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo task : tasks) {
			if (isClass(task.topActivity, className) || isClass(task.baseActivity, className)) {
				return true;
			}
		}
		return false;
	}

	/** 栈顶 Activity 是否是该类 */
	public static boolean isTopActivity(Activity activity, String className) {
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		// Only the most recent task is fetched, and an empty list counts as not on top.
		return !tasks.isEmpty() && isClass(tasks.get(0).topActivity, className);
	}

	private static boolean isClass(ComponentName component, String className) {
		// Compares against the fully qualified class name, so a simple name such as "MainActivity"
		// never matches.
		return component != null && component.getClassName().equals(className);
	}

	public static boolean isAppInBackground(Activity activity) {
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(activity.getPackageName())) {
					// Only IMPORTANCE_FOREGROUND counts as foreground; any other importance for
					// this package's process is reported as background.
					return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		// If the package's process is not listed, or the list is null, the app is treated as being
		// in the background.
		return true;
	}

	/**
	 * Both version getters use this lookup. On failure it returns null, which getClientInfo turns
	 * into an empty string and getVersionCode into 0.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 版本名 */
	public static String getClientInfo(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getDeviceId(Context context) {
		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can throw, for example a SecurityException without phone-state
			// permission, or return null. In either case ANDROID_ID is used instead.
			deviceId = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (deviceId == null) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}

	/** 本机 IPv4 地址 */
	public static String getLocalIp() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// A 4-byte address is IPv4. The first non-loopback one found is returned; the
					// method returns null if none exists or an error occurs.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 安装下载好的 apk */
	public static void installApk(File file, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK lets the package installer start in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	public static void showSoftInput(EditText editText, Activity activity) {
		// Focus is requested first so the keyboard attaches to this field.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/** 读取 assets/about.txt（关于我们） */
	public static CharSequence loadText(Context context) {
		try {
			InputStream in = context.getAssets().open("about.txt");
			// The buffer is sized by available() and filled with a single read. Any exception
			// returns an empty string.
			byte[] buffer = new byte[in.available()];
			in.read(buffer);
			in.close();
			return new String(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
