package com.alnotec.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.alnotec.AppDriver;
import com.alnotec.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void backend() {
		AppDriver.backend();
	}

	private Activity launch() {
		AppDriver.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		AppDriver.advance(3000);
		return AppDriver.next();
	}

	@Test
	public void firstRunShowsTheIntroPagesThenTheGuide() {
		Activity intro = launch();
		assertEquals(IntroductionActivity.class, intro.getClass());
		ViewPager pager = (ViewPager) intro.findViewById(R.id.introdection_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		AppDriver.swipeLeft(pager);
		AppDriver.swipeLeft(pager);
		assertEquals(2, pager.getCurrentItem());
		assertTrue(intro.isFinishing());
		assertEquals(IndexGuideActivity.class, AppDriver.next().getClass());
	}

	@Test
	public void laterRunWithoutSavedMemberShowsTheGuide() {
		launch();
		assertEquals(IndexGuideActivity.class, launch().getClass());
	}
}
