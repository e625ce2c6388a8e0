package com.alnotec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.UserInfoLoader;

import backend.BackendServer;

/** Drives the app as its host would: starts screens, runs the clock and the app's threads, reads the screen. */
public final class AppDriver {
	private static BackendServer backend;

	private AppDriver() {
	}

	/** The backend stand-in, started once for the whole test run. */
	public static synchronized BackendServer backend() {
		if (backend == null) {
			try {
				backend = BackendServer.start();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return backend;
	}

	/**
	 * Registers a member at the backend and saves it on the device as the app does after a log in
	 * (UserInfoLoader), so that the next start finds a saved member.
	 */
	public static void savedMember(Activity activity, String phone, String password) {
		try {
			ServerRequester requester = new ServerRequester();
			org.json.JSONObject data = new org.json.JSONObject().put("telephone", phone);
			requester.postRequest(activity, "/inter/member_getRegisterCode.action", "", data, new org.json.JSONObject(), "MEMBER0003", "");
			data.put("password", password).put("validCode", backend().lastSmsCode(phone)).put("inviteCode", "").put("channel", AppConfig.CHANNEL);
			org.json.JSONObject answer = requester.postRequest(activity, "/inter/member_register.action", "", data, new org.json.JSONObject(), "MEMBER0001", "");
			UserInfoLoader.parseUserEntity(activity, answer, phone, password, "Login");
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Logs a registered member in again and saves it as the app does (UserInfoLoader). */
	public static void signedIn(Activity activity, String phone, String password) {
		try {
			org.json.JSONObject data = new org.json.JSONObject().put("name", phone).put("password", password);
			org.json.JSONObject answer = new ServerRequester().postRequest(activity, "/inter/member_login.action", "", data,
					new org.json.JSONObject(), "MEMBER0002", "");
			UserInfoLoader.parseUserEntity(activity, answer, phone, password, "Login");
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** Starts the screen that the app asked for last, as Android would; null when it asked for none. */
	public static Activity next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return start(type, intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Moves the clock on and runs what is due on the main thread. */
	public static void advance(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
		settle();
	}

	/** Runs the main looper until the app's own threads have finished and nothing is left to run. */
	public static void settle() {
		long end = System.currentTimeMillis() + 10000;
		int quiet = 0;
		while (quiet < 3 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread.isAlive() && thread.getName().startsWith("Thread-")) {
					busy = true;
				}
			}
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(busy ? 20 : 5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/** Runs the main looper and the app's threads until the condition holds; false after ten seconds. */
	public static boolean until(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return true;
	}

	/** A person's swipe from right to left across the view, then the clock run until it settles. */
	public static void swipeLeft(View view) {
		long down = android.os.SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		float x = view.getWidth() * 0.9f;
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 8; i++) {
			x -= view.getWidth() * 0.1f;
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 90, android.view.MotionEvent.ACTION_UP, x, y, 0));
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			view.computeScroll();
		}
		settle();
	}

	/** A person's tap: half a second after the last one (the app's FastClickGuard), then the threads run. */
	public static void click(View view) {
		try {
			Thread.sleep(510);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		view.performClick();
		settle();
	}

	/** Tells the app, as Android's task list would, that the activity is the one on top. */
	public static void onTop(Activity activity) {
		android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
		task.topActivity = activity.getComponentName();
		shadowOf((android.app.ActivityManager) activity.getSystemService(android.content.Context.ACTIVITY_SERVICE))
				.setTasks(java.util.Collections.singletonList(task));
	}

	/** Sets what the Alipay stand-in answers (resultStatus: 9000 paid, 6001 not paid). */
	public static void alipayAnswers(String resultStatus) {
		standIn("com.alipay.sdk.app.PayTask", "resultStatus", resultStatus);
	}

	/** Sets the error code that the WeChat stand-in's pay result carries (0 paid, -2 not paid). */
	public static void wechatAnswers(int errCode) {
		standIn("com.tencent.mm.sdk.openapi.WXAPIFactory", "payErrCode", errCode);
	}

	/** WeChat's answer: the app's callback screen that the WeChat stand-in starts, run as Android would. */
	public static Activity wechatAnswer() {
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return next();
	}

	/** The prepay id of the last payment sent to the WeChat stand-in. */
	public static String wechatLastPrepayId() {
		try {
			java.lang.reflect.Field f = Class.forName("com.tencent.mm.sdk.openapi.WXAPIFactory").getDeclaredField("lastReq");
			f.setAccessible(true);
			return ((com.tencent.mm.sdk.modelpay.PayReq) f.get(null)).prepayId;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Makes the phone refuse the device id, as a platform that keeps it from ordinary apps does. */
	public static void refuseDeviceId() {
		shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
	}

	/** Sets the position that the AMap location stand-in answers (null: none), with its city. */
	public static void deviceAt(double latitude, double longitude, String city) {
		android.location.Location fix = new android.location.Location("lbs");
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		android.os.Bundle extras = new android.os.Bundle();
		extras.putString("city", city);
		fix.setExtras(extras);
		standIn("com.amap.api.location.LocationManagerProxy", "location", new com.amap.api.location.AMapLocation(fix));
	}

	private static void standIn(String type, String field, Object value) {
		try {
			java.lang.reflect.Field f = Class.forName(type).getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets Android's media player play any source, as a clip of the given length. */
	public static void media(int millis) {
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
				source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(millis, 0));
	}

	/** The texts that the screen shows, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
