/*
 * Launches MainActivity against the backend and checks its background jobs: the IM login callback
 * logged under the LoginActivity tag, the server's news page opened from the second tab, upload of
 * a crash log written by CrashHandler, and the version update dialog. setUp starts a fresh backend
 * and replaces AppConfig.UserSession with an empty ProductDetail so that no session carries over
 * between tests. The jobs finish asynchronously, so the tests poll with AppDriver.until.
 */
package com.alnotec.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alnotec.AppDriver;
import com.alnotec.R;
import com.alnotec.model.ProductDetail;
import com.alnotec.util.AppConfig;
import com.alnotec.util.CrashHandler;
import com.alnotec.view.advert.WebViewActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import backend.BackendServer;

/** The main screen's background jobs: IM connection, the server's news pop-up, the crash log upload, the update check. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
	/**
	 * Held so that tests can inspect the backend's stored records directly.
	 */
	private BackendServer backend;

	@Before
	public void setUp() {
		backend = AppDriver.backend();
		AppConfig.UserSession = new ProductDetail();
	}

	@Test
	public void mainScreenConnectsTheImAndShowsTheNewsUntilClosed() {
		// The member is saved from the guide screen first, so the session holds that member when
		// MainActivity starts.
		AppDriver.savedMember(AppDriver.start(IndexGuideActivity.class, new Intent()), "13800017012", "secret12");
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		String id = AppConfig.UserSession.getMemberId();
		// The success log line carries the member id, which proves the IM connection used the
		// saved member.
		assertTrue(AppDriver.until(() -> ShadowLog.getLogsForTag("LoginActivity").stream()
				.anyMatch(l -> l.msg.equals("--onSuccess" + id))));

		AppDriver.click(main.findViewById(R.id.tab_rb_2));
		// Title, url and the N001 id come from the news item seeded on the server.
		Activity news = AppDriver.next();
		assertEquals(WebViewActivity.class, news.getClass());
		assertEquals("新功能上线", news.getIntent().getStringExtra("title"));
		assertTrue(news.getIntent().getStringExtra("url").endsWith("/file/seed/news_welcome.html?newId=N001"));
		AppDriver.click(news.findViewById(R.id.bt_webView_return));
		assertTrue(news.isFinishing());

		// The next tab tap starts no activity, so the news does not reopen once it has been
		// closed.
		AppDriver.click(main.findViewById(R.id.tab_rb_3));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void mainScreenOpensWithTheDeviceIdRefused() {
		AppDriver.savedMember(AppDriver.start(IndexGuideActivity.class, new Intent()), "13800017014", "secret14");
		// The device id is refused after login but before the main screen starts; the screen must
		// still open and show its tab bar.
		AppDriver.refuseDeviceId();
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		assertFalse(main.isFinishing());
		assertTrue(main.findViewById(R.id.tab_rg_menu).isShown());
	}

	@Test
	public void aCrashIsLoggedAndUploadedAtTheNextStart() {
		Activity guide = AppDriver.start(IndexGuideActivity.class, new Intent());
		// The handler is called directly with the current thread, and it writes log.txt under
		// AppConfig.crashLogDirPath.
		CrashHandler.getInstance(guide.getApplicationContext()).uncaughtException(Thread.currentThread(),
				new IllegalStateException("boom 17"));
		File log = new File(AppConfig.crashLogDirPath, "log.txt");
		assertTrue(log.exists());
		// The count is taken first so that the check does not depend on logs that are already in
		// the store.
		int before = backend.store().exceptionLogs.size();

		AppDriver.start(MainActivity.class, new Intent());
		// Starting the main screen uploads the file and then deletes it; once it is gone the store
		// must hold exactly one new entry containing the message.
		assertTrue(AppDriver.until(() -> !log.exists()));
		assertEquals(before + 1, backend.store().exceptionLogs.size());
		assertTrue(backend.store().exceptionLogs.get(before).optString("exceptionContent").contains("boom 17"));
		assertFalse(log.exists());
	}

	@Test
	public void anOlderInstalledVersionIsOfferedTheUpdate() {
		Activity guide = AppDriver.start(IndexGuideActivity.class, new Intent());
		// The installed versionName is lowered in the shadow package manager before the main
		// screen starts, so the update check sees an older version.
		shadowOf(guide.getPackageManager()).getInternalMutablePackageInfo(guide.getPackageName()).versionName = "0.9";
		AppDriver.start(MainActivity.class, new Intent());
		assertTrue(AppDriver.until(() -> updatePrompt() != null));
		android.app.Dialog prompt = updatePrompt();
		TextView text = (TextView) prompt.findViewById(R.id.tv_upload_prompt);
		assertEquals("健健有新版本啦！是否更新下载！", text.getText().toString());
		AppDriver.click(prompt.findViewById(R.id.bt_upload_prompt_close));
		assertFalse(prompt.isShowing());
	}

	/**
	 * Searches every dialog shown so far for one that holds tv_upload_prompt, and returns null
	 * until it appears so that until keeps polling.
	 */
	private static android.app.Dialog updatePrompt() {
		for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (dialog.findViewById(R.id.tv_upload_prompt) != null) {
				return dialog;
			}
		}
		return null;
	}
}
