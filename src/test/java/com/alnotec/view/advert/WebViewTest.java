/*
 * Starts WebViewActivity with an intent from page(type) and drives its WebView through the
 * Robolectric shadow. It checks the loaded url and title, that ordinary links load inside the view
 * while the back key walks the page history, and that tel: and jianjian: links are taken over to
 * start the dialer and OderPayActivity. No page engine runs, so history entries are pushed by
 * hand.
 */
package com.alnotec.view.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnotec.AppDriver;
import com.alnotec.R;
import com.alnotec.view.general.shop.OderPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Web pages and adverts: the page loads, tel: and pay links, back through the page history. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

	/**
	 * Besides url, title and type, money and reserveId are set for the pay screen to receive.
	 */
	private static Intent page(String type) {
		Intent intent = new Intent().putExtra("url", "http://127.0.0.1/page1").putExtra("title", "约动信息").putExtra("type", type);
		return intent.putExtra("money", "88.0").putExtra("reserveId", "R1");
	}

	@Test
	public void pageLoadsAndBackWalksItsHistory() {
		WebViewActivity screen = AppDriver.start(WebViewActivity.class, page("dia"));
		WebView web = (WebView) screen.findViewById(R.id.wv_ad);
		assertEquals("http://127.0.0.1/page1", shadowOf(web).getLastLoadedUrl());
		assertTrue(AppDriver.texts(screen).contains("约动信息"));

		// the page engine (the host) records what it shows and asks the app's client about each link
		shadowOf(web).pushEntryToHistory("http://127.0.0.1/page1");
		// False means the client leaves the WebView to load page2 itself.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/page2"));
		shadowOf(web).pushEntryToHistory("http://127.0.0.1/page2");
		// With two history entries the back key is consumed, calls goBack once and lands on page1,
		// and the screen stays open.
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals("http://127.0.0.1/page1", web.copyBackForwardList().getCurrentItem().getUrl());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void aSecureAddressLoadsToo() {
		// A second url extra replaces the one set in page(), so the https address is what gets
		// loaded.
		WebViewActivity screen = AppDriver.start(WebViewActivity.class, page("dia").putExtra("url", "https://127.0.0.1/page1"));
		WebView web = (WebView) screen.findViewById(R.id.wv_ad);
		assertEquals("https://127.0.0.1/page1", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void telAndPayLinksOpenTheDialerAndThePayScreen() {
		WebViewActivity screen = AppDriver.start(WebViewActivity.class, page("toPay"));
		WebView web = (WebView) screen.findViewById(R.id.wv_ad);
		WebViewClient client = shadowOf(web).getWebViewClient();

		// A tel: link is taken over and starts ACTION_DIAL with the same uri.
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:4001234567"));
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4001234567", dial.getDataString());

		// A jianjian: link with func=zhifu starts OderPayActivity, carrying type, money and
		// reserveId over from the launching intent.
		assertTrue(client.shouldOverrideUrlLoading(web, "jianjian:&func=zhifu"));
		Intent pay = shadowOf(screen).getNextStartedActivity();
		assertEquals(OderPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("toPay", pay.getStringExtra("type"));
		assertEquals("88.0", pay.getStringExtra("money"));
		assertEquals("R1", pay.getStringExtra("reserveId"));
	}
}
