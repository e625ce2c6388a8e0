/*
 * Sends the broadcasts a JPush client would deliver to the app's receiver and checks what follows:
 * notifications posted, flags set on AppConfig, tab backgrounds on the main screen and activities
 * started. Custom messages carry a JSON extra whose "type" or "busiType" picks the handling. In
 * these tests a type 01 refresh with the screen on is left pending until the main screen resumes,
 * while with the screen off it reaches a main screen on top at once.
 */
package com.alnotec.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.alnotec.AppDriver;
import com.alnotec.R;
import com.alnotec.util.AppConfig;
import com.alnotec.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What JPush delivers to service/MyReceiver, and what the main screen makes of it. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * The Robolectric application, used to send broadcasts, reach system services and read the
	 * activities started.
	 */
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		AppDriver.backend();
	}

	/** The broadcast JPush sends to the app's receiver (category = the app's package). */
	private void push(String action, Bundle extras) {
		// The category is the app's package and the intent is limited to that package, so only
		// this app's receiver gets it; settling afterwards lets the receiver's work finish before
		// any assertion.
		app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName()).putExtras(extras));
		AppDriver.settle();
	}

	/**
	 * Wraps the given JSON as the extra of a custom message with a fixed title and text, which the
	 * notification test reads back.
	 */
	private void custom(String extras) {
		Bundle b = new Bundle();
		b.putString(JPushInterface.EXTRA_TITLE, "健健");
		b.putString(JPushInterface.EXTRA_MESSAGE, "有新动态");
		b.putString(JPushInterface.EXTRA_EXTRA, extras);
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, b);
	}

	private void screenOn(boolean on) {
		// Sets what PowerManager reports as interactive, the screen state these tests vary.
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(on);
	}

	private static int background(View view) {
		// Returns the resource the view's background drawable was created from, so tab states can
		// be compared by resource id.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void refreshWithTheScreenOnWaitsForTheMainScreen() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		AppDriver.settle();
		AppDriver.click(main.findViewById(R.id.tab_rb_3));
		// The main screen goes to the background, as when the user leaves it.
		controller.pause().stop();
		screenOn(true);
		custom("{\"type\":\"01\"}");
		// With the screen on and the main screen stopped, the refresh is only flagged and no
		// notification is posted; the tabs get their read backgrounds once the main screen
		// resumes.
		assertTrue(AppConfig.pendingRefresh);
		assertEquals(0, shadowOf(notifications()).size());
		controller.restart().resume();
		assertEquals(R.drawable.tab_index_select_read, background(main.findViewById(R.id.tab_rb_1)));
		assertEquals(R.drawable.tab_my_select_read, background(main.findViewById(R.id.tab_rb_4)));
	}

	@Test
	public void refreshWithTheScreenOffReachesTheRunningMainScreen() {
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		AppDriver.onTop(main);
		screenOn(false);
		custom("{\"type\":\"01\"}");
		// With the screen off and the main screen on top, nothing is left pending; the unread flag
		// is set and tab 4 changes at once.
		assertFalse(AppConfig.pendingRefresh);
		assertTrue(AppConfig.hasUnreadMessage);
		assertEquals(R.drawable.tab_my_select_read, background(main.findViewById(R.id.tab_rb_4)));
	}

	@Test
	public void typeTwoShowsANotificationThatOpensTheMainScreen() {
		// A member saved on the device precedes the push; a type 02 message then posts
		// notification id 1 with the push's title and text, counts one notification and flags a
		// refresh.
		AppDriver.savedMember(Robolectric.buildActivity(android.app.Activity.class).setup().get(), "13800011101", "abc123");
		screenOn(true);
		custom("{\"type\":\"02\"}");
		Notification shown = shadowOf(notifications()).getNotification(1);
		assertEquals("健健", shadowOf(shown).getContentTitle().toString());
		assertEquals("有新动态", shadowOf(shown).getContentText().toString());
		// The notification's immutable PendingIntent opens MainActivity.
		Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
		assertTrue(shadowOf(shown.contentIntent).isImmutable());
		assertEquals(1, AppConfig.notificationCount);
		assertTrue(AppConfig.pendingRefresh);
	}

	@Test
	public void aCommentNoticeMarksTabFourAndTheFriendCircle() {
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		AppDriver.onTop(main);
		screenOn(false);
		custom("{\"busiType\":\"comment\"}");
		assertEquals(R.drawable.tab_my_select_read, background(main.findViewById(R.id.tab_rb_4)));
		assertEquals(View.VISIBLE, main.findViewById(R.id.bt_friend_circle_read).getVisibility());
		// no "type": the message is also shown as a notification
		assertEquals(1, shadowOf(notifications()).size());
		// A comment notice is recorded as pending message type "00".
		assertEquals("00", AppConfig.pendingMessageType);
		// with the screen on it waits for the main screen's next pause
		screenOn(true);
		// With the screen on, an addfriend notice replaces it with "01".
		custom("{\"busiType\":\"addfriend\"}");
		assertEquals("01", AppConfig.pendingMessageType);
	}

	@Test
	public void aPlainNotificationIsOnlyLogged() {
		Bundle b = new Bundle();
		b.putString(JPushInterface.EXTRA_TITLE, "健健");
		b.putString(JPushInterface.EXTRA_ALERT, "通知");
		b.putInt(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
		int sent = shadowOf(app).getBroadcastIntents().size();
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, b);
		assertEquals(0, shadowOf(notifications()).size());
		// The only new broadcast is the one sent here; the receiver posts no notification, starts
		// nothing and leaves no refresh pending.
		assertEquals(sent + 1, shadowOf(app).getBroadcastIntents().size());
		assertFalse(AppConfig.pendingRefresh);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void anOpenedNotificationStartsTheMainScreen() {
		Bundle b = new Bundle();
		b.putString(JPushInterface.EXTRA_ALERT, "通知");
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, b);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// NEW_TASK is required because the receiver starts the activity from a context that is not
		// an activity; the alert text is passed on as an extra.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals("通知", started.getStringExtra(JPushInterface.EXTRA_ALERT));
	}
}
