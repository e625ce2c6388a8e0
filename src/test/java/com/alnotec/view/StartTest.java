/*
 * Follows the launch path from SplashActivity, where the screen it opens depends on whether this
 * is the first run and whether a member is saved. launch() starts the splash, advances the clock
 * 3000 ms and returns the activity started next, so calling it twice in one test acts as a second
 * run. The last test posts a twitter entry and then checks that each of the four main tabs fills
 * its list.
 */
package com.alnotec.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.alnotec.AppDriver;
import com.alnotec.R;
import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.SocialTestAccess;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void backend() {
		AppDriver.backend();
	}

	private Activity launch() {
		AppDriver.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		// Advancing 3000 ms lets the splash screen's delay run so that it starts the next screen.
		AppDriver.advance(3000);
		return AppDriver.next();
	}

	@Test
	public void firstRunShowsTheIntroPagesThenTheGuide() {
		Activity intro = launch();
		assertEquals(IntroductionActivity.class, intro.getClass());
		ViewPager pager = (ViewPager) intro.findViewById(R.id.introdection_viewpager);
		// There are three intro pages; two left swipes reach index 2, and reaching it finishes the
		// intro and opens the guide.
		assertEquals(3, pager.getAdapter().getCount());
		AppDriver.swipeLeft(pager);
		AppDriver.swipeLeft(pager);
		assertEquals(2, pager.getCurrentItem());
		assertTrue(intro.isFinishing());
		assertEquals(IndexGuideActivity.class, AppDriver.next().getClass());
	}

	@Test
	public void laterRunWithoutSavedMemberShowsTheGuide() {
		// The first launch uses up the first run, so with no member saved the second launch goes
		// straight to the guide.
		launch();
		assertEquals(IndexGuideActivity.class, launch().getClass());
	}

	@Test
	public void savedMemberGoesToTheMainScreenWithEachTabFilled() throws Exception {
		Activity guide = launch();
		AppDriver.savedMember(guide, "13800000401", "secret1");
		// The post needs a city code, text and a photo path returned by the backend's file upload.
		JSONObject post = new JSONObject().put("cityCode", "0001").put("content", "晨跑五公里")
				.put("photoPath", SocialTestAccess.file(AppDriver.backend(), new byte[] { 1 }));
		new ServerRequester().postRequest(guide, "/inter/twitter/twitter_saveTwitter.action", "", post, new JSONObject(),
				"TWITTER0001", AppConfig.UserSession.getToken());
		final MainActivity main = (MainActivity) launch();
		// Each tab loads its list asynchronously, so the test waits for an adapter count above
		// zero after each tap.
		assertTrue(AppDriver.until(() -> count(main, R.id.lv_hot_twitter) > 0));
		main.findViewById(R.id.tab_rb_2).performClick();
		assertTrue(AppDriver.until(() -> count(main, R.id.lv_ren) > 0));
		main.findViewById(R.id.tab_rb_3).performClick();
		assertTrue(AppDriver.until(() -> count(main, R.id.lv_fitness) > 0));
		main.findViewById(R.id.tab_rb_4).performClick();
		assertTrue(AppDriver.until(() -> count(main, R.id.lv_my_option) > 0));
	}

	/**
	 * Unwraps a PullToRefreshListView to its inner list; returns -1 when there is no view or no
	 * adapter yet, which keeps until polling.
	 */
	private static int count(Activity screen, int listId) {
		android.view.View list = screen.findViewById(listId);
		if (list instanceof com.alnotec.widget.PullToRefreshListView.PullToRefreshListView) {
			list = ((com.alnotec.widget.PullToRefreshListView.PullToRefreshListView) list).getRefreshableView();
		}
		return list == null || ((android.widget.AdapterView<?>) list).getAdapter() == null ? -1
				: ((android.widget.AdapterView<?>) list).getAdapter().getCount();
	}
}
