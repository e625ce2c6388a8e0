package com.alnotec;

import android.app.Activity;
import android.content.Intent;

import com.alnotec.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the backend stand-in and the launcher screen, runs the clock
 * past the splash delay and prints the screen reached and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		AppDriver.backend();
		AppDriver.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		AppDriver.advance(3000);
		Activity screen = AppDriver.next();
		System.out.println("Screen: " + (screen == null ? "(none)" : screen.getClass().getName()));
		if (screen != null) {
			for (String text : AppDriver.texts(screen)) {
				System.out.println("  " + text);
			}
		}
	}
}
