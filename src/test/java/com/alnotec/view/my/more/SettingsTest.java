/*
 * Robolectric tests that drive SettingActivity and the screens it opens: the support-number
 * dialog, clearing the image disk cache, the manual update check, feedback and the about screen.
 * Each test starts with a member signed in by the @Before method, clicks views, then reads results
 * from Robolectric shadows: the latest dialog, the latest toast and the next started activity.
 * Work that ends later is awaited with AppDriver.until. Two tests share updateOffer, which lowers
 * the installed version so that the check offers an update.
 */
package com.alnotec.view.my.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnotec.AppDriver;
import com.alnotec.R;
import com.alnotec.view.my.function.SettingActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, feedback, about and the user agreement. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Runs before every test; the backend is brought up first, then a member is saved through a
	 * bare Activity.
	 */
	@Before
	public void member() {
		AppDriver.backend();
		// Math.random() * 90 + 10 lies in [10, 100), so the int suffix is 10..99 and the number
		// has 11 digits, e.g. 0.5 gives 55 and "13800001355".
		AppDriver.savedMember(Robolectric.setupActivity(Activity.class), "138000013" + (int) (Math.random() * 90 + 10), "secret13");
	}

	@Test
	public void supportNumberDialogCalls() {
		SettingActivity settings = AppDriver.start(SettingActivity.class, new Intent());
		settings.findViewById(R.id.rl_jianjian_server).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog shows the number, and its open button must both start an ACTION_CALL to that
		// tel: URI and dismiss the dialog.
		assertEquals("4001234567", ((TextView) dialog.findViewById(R.id.tv_call_phone)).getText().toString());
		dialog.findViewById(R.id.bt_call_phone_open).performClick();
		Intent call = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4001234567", call.getDataString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void clearCacheEmptiesTheImageCaches() throws Exception {
		SettingActivity settings = AppDriver.start(SettingActivity.class, new Intent());
		// A real file in the ImageLoader disk cache directory checks that the click empties that
		// directory, not only that a toast appears.
		File cached = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "cached");
		assertTrue(cached.createNewFile());
		settings.findViewById(R.id.rl_clean_cache).performClick();
		assertFalse(cached.exists());
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkForUpdateByHand() {
		SettingActivity settings = AppDriver.start(SettingActivity.class, new Intent());
		settings.findViewById(R.id.rl_check_update).performClick();
		// The check answers later, so the test waits for the "latest version" toast instead of
		// reading it at once.
		assertTrue(AppDriver.until(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void anOlderVersionFindsTheUpdateByHand() {
		assertEquals("有新的版本，是否更新", shadowOf(updateOffer()).getMessage().toString());
	}

	@Test
	public void theUpdateDownloadRunsAndItsSignatureIsRefused() {
		// Accepting the offer runs the download. It must end with the network-failure toast, a
		// hidden progress dialog at 100, and no apk left at storageDir/file/jianjian.apk.
		AppDriver.click(updateOffer().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
		assertTrue(AppDriver.until(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
		android.app.ProgressDialog progress = (android.app.ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(100, progress.getProgress());
		assertFalse(progress.isShowing());
		assertFalse(new File(com.alnotec.util.AppConfig.storageDir + "/file/jianjian.apk").exists());
	}

	/** The manual check of an older installed version (0.9): the offer of the backend's newer one. */
	private static AlertDialog updateOffer() {
		SettingActivity settings = AppDriver.start(SettingActivity.class, new Intent());
		// The installed versionName is set to "0.9" on Robolectric's package info before the
		// click, so the check compares against an older version.
		shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionName = "0.9";
		settings.findViewById(R.id.rl_check_update).performClick();
		// Waits until the latest dialog is an AlertDialog, the offer, before returning it.
		assertTrue(AppDriver.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void feedbackIsSentAndChecked() {
		SettingActivity settings = AppDriver.start(SettingActivity.class, new Intent());
		settings.findViewById(R.id.rl_feed_back).performClick();
		FeedbackActivity feedback = (FeedbackActivity) AppDriver.next();
		EditText input = (EditText) feedback.findViewById(R.id.et_more_feedback);
		shadowOf(feedback).setCurrentFocus(input);
		AppDriver.click(feedback.findViewById(R.id.bt_more_feedback_submit));
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// new char[141] holds 141 '\0' chars, and each becomes '好', giving one character over the
		// 140 that the toast names.
		input.setText(new String(new char[141]).replace('\0', '好'));
		AppDriver.click(feedback.findViewById(R.id.bt_more_feedback_submit));
		assertEquals("最多输入140个字哦", ShadowToast.getTextOfLatestToast());
		input.setText("场馆太少了");
		AppDriver.click(feedback.findViewById(R.id.bt_more_feedback_submit));
		// Only the valid text finishes the activity, and the backend store must then hold it.
		assertTrue(AppDriver.until(feedback::isFinishing));
		assertEquals("提交成功，感谢您反馈！", ShadowToast.getTextOfLatestToast());
		assertTrue(AppDriver.backend().store().feedbacks.contains("场馆太少了"));
	}

	@Test
	public void feedbackWithTheDeviceIdRefusedSaysItFailed() {
		SettingActivity settings = AppDriver.start(SettingActivity.class, new Intent());
		settings.findViewById(R.id.rl_feed_back).performClick();
		FeedbackActivity feedback = (FeedbackActivity) AppDriver.next();
		// The device id is refused after the feedback screen opens and before submit. Failure must
		// hide the progress dialog and keep the activity open.
		AppDriver.refuseDeviceId();
		((EditText) feedback.findViewById(R.id.et_more_feedback)).setText("淋浴间没有热水");
		AppDriver.click(feedback.findViewById(R.id.bt_more_feedback_submit));
		assertTrue(AppDriver.until(() -> "提交失败!".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void aboutDialsRatesAndShowsTheAgreement() throws InterruptedException {
		SettingActivity settings = AppDriver.start(SettingActivity.class, new Intent());
		settings.findViewById(R.id.rl_about_jj).performClick();
		AboutUsActivity about = (AboutUsActivity) AppDriver.next();
		ListView items = (ListView) about.findViewById(R.id.lv_more_about);
		assertTrue(((TextView) about.findViewById(R.id.tv_more_about_us)).getText().length() > 0);

		// Each item click comes more than 500 ms of real time after the last screen event.
		Thread.sleep(510);
		// Item 1 starts a market details intent for the app's own package; item 2 opens
		// UserProtocolActivity, whose joined texts must exceed 20 characters.
		items.performItemClick(null, 1, 1);
		Intent rate = shadowOf(about).getNextStartedActivity();
		assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), rate.getDataString());

		Thread.sleep(510);
		items.performItemClick(null, 2, 2);
		UserProtocolActivity protocol = (UserProtocolActivity) AppDriver.next();
		assertTrue(String.join("", AppDriver.texts(protocol)).length() > 20);
	}
}
