/*
 * Robolectric tests drive the member's own pages. They cover the posts feed of
 * MyUserDynamicActivity with paging, the cover photo upload, the profile card popup, the follow
 * and fan lists, and the way into these pages from the main screen's tab. Before each test, login
 * creates a member with ProfileTest.member and logs it in, so AppConfig.UserSession holds that
 * member's token. Data is seeded in one of two ways: through send, which posts to the backend that
 * AppDriver runs, or by setting fields on the backend's Store.Member directly. Screens are then
 * started and driven through AppDriver, and the assertions read both the views and the Store.
 */
package com.alnotec.view.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alnotec.AppDriver;
import com.alnotec.R;
import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;
import com.alnotec.view.my.function.MyUserActivity;

import backend.Store;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My posts, my cover photo, my profile card, my follows and fans. */
@RunWith(RobolectricTestRunner.class)
public class MyPostsTest {
	/**
	 * The backend's record of the logged-in member, replaced before each test. Tests set its
	 * fields to seed what screens will load, and read them to see what screens saved.
	 */
	Store.Member me;

	@Before
	public void login() {
		// member also saves the new member on the device as after a log in, so
		// AppConfig.UserSession.getToken() then gives this member's token.
		me = ProfileTest.member("secret02");
	}

	/** Test setup: a request to the backend as the member with this token (as that member's app would send it). */
	static JSONObject send(String token, String path, JSONObject data) throws Exception {
		// A throwaway Activity supplies the Context that postRequest needs. The empty strings and
		// the empty JSONObject fill its other arguments. The token is passed last, so the request
		// is made as whichever member owns that token.
		JSONObject answer = new ServerRequester().postRequest(Robolectric.setupActivity(Activity.class), path, "", data,
				new JSONObject(), "", token);
		// The caller fails right at the seeding step unless the reply's rspHeader carries rspCode
		// 0000, rather than at a later and less telling assertion.
		assertEquals("0000", answer.getJSONObject("rspHeader").getString("rspCode"));
		return answer;
	}

	@Test
	public void myPostsByDayWithPaging() throws Exception {
		// Twelve posts are more than the first page holds, so the drag below has a further page to
		// fetch.
		for (int i = 0; i < 12; i++) {
			send(AppConfig.UserSession.getToken(), "/inter/twitter/twitter_saveTwitter.action", new JSONObject()
					.put("content", "第" + i + "条").put("photoPath", "/file/p" + i + ".jpg").put("shortPhotoPath", "/file/s" + i + ".jpg"));
		}
		MyUserDynamicActivity mine = AppDriver.start(MyUserDynamicActivity.class, new Intent());
		ListView days = (ListView) mine.findViewById(R.id.lv_my_dynamic_circle_of_friends);
		List<String> texts = AppDriver.texts(mine);
		assertTrue(texts.toString(), texts.contains("今天"));
		assertEquals(2, days.getAdapter().getCount()); // 今天 with the add tile, then the first ten
		// dragged to the bottom: the next page
		View scroll = mine.findViewById(R.id.my_dynamic_ScrollView);
		// Scrolls to the largest offset, which is the content height minus the viewport height;
		// for example 2000 − 800 = 1200. The drag then starts at the bottom edge.
		scroll.scrollTo(0, ((android.view.ViewGroup) scroll).getChildAt(0).getMeasuredHeight() - scroll.getHeight());
		long t = android.os.SystemClock.uptimeMillis();
		// A down at y 400, moves from 350 to 100 in steps of 50, and an up at 100 make an upward
		// drag of 300 pixels. The event times run from t+50 (for y 350) to t+300 (for y 100), then
		// t+400 for the up, so the events stay in time order.
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		for (int y = 350; y >= 100; y -= 50) {
			scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 100, 0));
		// The count is read only after settle, since the next page comes in after the gesture has
		// ended.
		AppDriver.settle();
		// There is one more row than before, so the drag loaded the remaining posts.
		assertEquals(3, days.getAdapter().getCount());
	}

	@Test
	public void setMyCoverPhoto() throws Exception {
		MyUserDynamicActivity mine = AppDriver.start(MyUserDynamicActivity.class, new Intent());
		AppDriver.click(mine.findViewById(R.id.iv_my_dynamic_title));
		// The cover tap opens photoPopup. Its pick button starts an activity for result, and the
		// test answers that request itself.
		AppDriver.click(mine.photoPopup.getContentView().findViewById(R.id.btn_pick_photo));
		Intent pick = shadowOf(mine).getNextStartedActivityForResult().intent;
		File picked = new File(AppConfig.imageDir, "cover.jpg");
		ProfileTest.photo(picked.getPath());
		// Answering with a file Uri hands the screen the JPEG written just before, as a gallery
		// would.
		shadowOf(mine).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// until polls the condition, because backgroundPhoto is set only once the upload has been
		// handled.
		assertTrue(AppDriver.until(() -> me.backgroundPhoto.length() > 0));
		// The stored file name is the last path segment; for example /file/abc.jpg gives abc.jpg.
		String name = me.backgroundPhoto.substring(me.backgroundPhoto.lastIndexOf('/') + 1);
		assertTrue(AppDriver.backend().store().file(name).length > 0);
	}

	@Test
	public void myProfileCard() throws Exception {
		// The nickname goes through a backend request, while the hobby, area and resume are set
		// straight on the Store record.
		send(AppConfig.UserSession.getToken(), "/inter/member_updateMemberNickName.action",
				new JSONObject().put("memberId", me.id).put("nickName", "卡片" + me.id));
		// Hobby id 2 is expected further down to appear as the single course name 健身.
		me.hobbyIds.add("2");
		me.locationAreaId = "440305";
		me.resume = "爱健身";
		AppDriver.start(PersonalInformationActivity.class, new Intent()); // refreshes the session (MEMBER0012)
		MyUserDynamicActivity mine = AppDriver.start(MyUserDynamicActivity.class, new Intent());
		// Tapping the head shows the card as a PopupWindow, which is fetched through the
		// application's shadow.
		AppDriver.click(mine.findViewById(R.id.iv_my_dynamic_user_head));
		PopupWindow card = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(card.isShowing());
		View v = card.getContentView();
		assertEquals("卡片" + me.id, ((android.widget.TextView) v.findViewById(R.id.tv_pop_nickname)).getText().toString());
		assertEquals(View.VISIBLE, v.findViewById(R.id.tv_yuedong).getVisibility()); // a member, not a VIP coach
		assertEquals(View.INVISIBLE, mine.vipIcon.getVisibility());
		// The activity fills areaNames, serviceDetail and courseNames from the refreshed member:
		// the area id, the resume and the hobby id set above.
		assertEquals("南山区", mine.areaNames[0]);
		assertEquals("爱健身", mine.serviceDetail);
		assertEquals("[健身]", mine.courseNames.toString());
	}

	@Test
	public void myFollowsAndMyFans() throws Exception {
		// Each member call logs that member in, so the session token changes with every call. The
		// fan's token is captured before me is created and takes over the session.
		Store.Member a = ProfileTest.member("secret02");
		Store.Member b = ProfileTest.member("secret02");
		Store.Member fan = ProfileTest.member("secret02");
		String fanToken = AppConfig.UserSession.getToken();
		me = ProfileTest.member("secret02");
		// As me, the test follows a and b. Note that the request key is spelled follwer.
		for (Store.Member m : new Store.Member[] { a, b }) {
			send(AppConfig.UserSession.getToken(), "/inter/twitter/twitterFriends_followMember.action",
					new JSONObject().put("follwer", me.id).put("memberId", m.id));
		}
		// The fan follows me using the saved token, which gives me exactly one fan.
		send(fanToken, "/inter/twitter/twitterFriends_followMember.action", new JSONObject().put("follwer", fan.id).put("memberId", me.id));
		MyUserDynamicActivity mine = AppDriver.start(MyUserDynamicActivity.class, new Intent());
		AppDriver.click(mine.findViewById(R.id.linear_my_dynamic_user_follow));
		// next gives the screen that the tap started. The same class shows both lists, and they
		// are told apart by the title text.
		MyUserActivity follows = (MyUserActivity) AppDriver.next();
		assertTrue(AppDriver.texts(follows).contains("我的关注"));
		// A missing list gives −1 instead of a NullPointerException inside count, so the failure
		// reports the missing view.
		assertEquals(2, follows.findViewById(R.id.lv_my_follow) == null ? -1 : count(follows));
		AppDriver.click(mine.findViewById(R.id.linear_my_dynamic_user_fanse));
		MyUserActivity fans = (MyUserActivity) AppDriver.next();
		assertTrue(AppDriver.texts(fans).contains("我的粉丝"));
		assertEquals(1, count(fans));
	}

	/** The rows the list holds. */
	static int count(MyUserActivity screen) {
		// The adapter count includes ListView header and footer views. For example, a count of 4
		// with one header and one footer gives 2 rows.
		com.alnotec.widget.PullToRefreshListView.PullToRefreshListView list = (com.alnotec.widget.PullToRefreshListView.PullToRefreshListView) screen.findViewById(R.id.lv_my_follow);
		return list.getRefreshableView().getAdapter().getCount() - list.getRefreshableView().getHeaderViewsCount()
				- list.getRefreshableView().getFooterViewsCount();
	}

	@Test
	public void myTabOpensMyPostsAndMyProfile() throws Exception {
		send(AppConfig.UserSession.getToken(), "/inter/member_updateMemberNickName.action",
				new JSONObject().put("memberId", me.id).put("nickName", "我" + me.id));
		com.alnotec.view.MainActivity main = AppDriver.start(com.alnotec.view.MainActivity.class, new Intent());
		// Selecting this tab shows the member's page, which should carry the nickname set above.
		main.findViewById(R.id.tab_rb_4).performClick();
		AppDriver.settle();
		assertTrue(AppDriver.texts(main).contains("我" + me.id));
		// Row 0 of the option list opens the posts page, and the head area opens the profile.
		ProfileMoreTest.tapItem((ListView) main.findViewById(R.id.lv_my_option), 0);
		assertEquals(MyUserDynamicActivity.class, AppDriver.next().getClass());
		AppDriver.click(main.findViewById(R.id.linear_my_head));
		assertEquals(PersonalInformationActivity.class, AppDriver.next().getClass());
	}
}
