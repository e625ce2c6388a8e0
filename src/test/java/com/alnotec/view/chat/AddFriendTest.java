/*
 * Checks the nearby-people list and search on AddFriendActivity. member() logs in a new member
 * through AppDriver.savedMember and sets that member's nickname in the backend store; nearby()
 * sets AppConfig latitude and longitude, then opens the screen as the current member. Pairing each
 * member() with a nearby() places that member at a spot, and the member logged in last is the
 * viewer. Search tests check the toasts for an empty keyword and for a default name, and a keyword
 * that matches nobody.
 */
package com.alnotec.view.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alnotec.AppDriver;
import com.alnotec.R;
import com.alnotec.util.AppConfig;
import com.alnotec.view.socialbusiness.AddFriendActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class AddFriendTest {
	/**
	 * Used to set nicknames directly on stored members.
	 */
	private Store store;
	/**
	 * A plain activity that serves only as the context for logins.
	 */
	private Activity probe;

	@Before
	public void backend() {
		store = AppDriver.backend().store();
		probe = Robolectric.setupActivity(Activity.class);
	}

	private String member(String phone, String nickName) {
		AppDriver.savedMember(probe, phone, "secret1");
		store.memberById(AppConfig.UserSession.getMemberId()).nickName = nickName;
		return AppConfig.UserSession.getMemberId();
	}

	/** Opens the nearby people at the given place (the GPS stand-in's last fix). */
	private AddFriendActivity nearby(double lat, double lon) {
		// Both values must be set before the screen starts.
		AppConfig.latitude = lat;
		AppConfig.longitude = lon;
		return AppDriver.start(AddFriendActivity.class, new Intent());
	}

	@Test
	public void nearbyPeopleAreListedNearestFirst() {
		// The far member is at (31.30, 121.50) and the near one at (31.231, 121.471); the viewer
		// at (31.23, 121.47) is only 0.001 away from the near one on each axis.
		member("13800010541", "远处的人");
		nearby(31.30, 121.50);
		String near = member("13800010542", "近处的人");
		nearby(31.231, 121.471);
		member("13800010543", "我自己");
		AddFriendActivity screen = nearby(31.23, 121.47);
		ListView list = ((com.alnotec.widget.PullToRefreshListView.PullToRefreshListView) screen.findViewById(R.id.lv_add_frineds)).getRefreshableView();
		assertTrue(AppDriver.until(() -> AppDriver.texts(screen).contains("远处的人")));
		java.util.List<String> texts = AppDriver.texts(screen);
		assertTrue(texts.indexOf("近处的人") < texts.indexOf("远处的人"));
		// The viewer never appears in their own list.
		assertTrue(!texts.contains("我自己"));

		// Clicking position 1 opens the nearest member's profile, passed as userId.
		list.performItemClick(list.getChildAt(0), 1, 1);
		Intent profile = shadowOf(screen).getNextStartedActivity();
		assertEquals(near, profile.getStringExtra("userId"));
	}

	@Test
	public void searchNeedsAKeywordOtherThanTheDefaultName() {
		member("13800010544", "近处的人");
		nearby(30.0, 120.0);
		member("13800010545", "搜索者");
		AddFriendActivity screen = nearby(30.0, 120.0);
		AppDriver.settle();
		EditText search = (EditText) screen.findViewById(R.id.et_add_frineds_search);
		// Searching with an empty box gives the keyword-needed toast.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请指定关键词搜索", ShadowToast.getTextOfLatestToast());
		search.setText("健健");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The refused default-name search leaves the earlier nearby results in place.
		assertEquals("默认昵称不可搜索", ShadowToast.getTextOfLatestToast());
		assertTrue(AppDriver.texts(screen).contains("近处的人"));
		search.setText("没有这个人");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppDriver.settle();
		// A keyword that matches no one replaces the list, so the nearby entry disappears.
		assertTrue(!AppDriver.texts(screen).contains("近处的人"));
	}
}
