/*
 * Robolectric tests of UserProfileActivity and of booking from a coach's timetable. They cover
 * following and chat, the phone exchange between two members, and reports and blocking. They also
 * cover hiring through the pay screen, the timetable's open hours, and profiles that are your own
 * or unknown. Each click goes through click() or confirm(), which wait past the app's 500 ms
 * double-click guard and then settle, so steps must run in order. member() and login() move the
 * saved session, and the member saved last is the one the screens act for. The timetable tests
 * build their screen with a kept controller and make started intents parcelled, then destroy the
 * screen at the end.
 */
package com.alnotec.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alnotec.AppDriver;
import com.alnotec.R;
import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.UserInfoLoader;
import com.alnotec.view.chat.ChatActivity;
import com.alnotec.view.datingfitness.PersonalProfileActivity;
import com.alnotec.view.datingfitness.UserProfileActivity;
import com.alnotec.view.general.shop.OderPayActivity;
import backend.Store.Reserve;

import androidx.test.platform.app.InstrumentationRegistry;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoachProfileTest {
	/** the first seeded coach, 李明教练 */
	static final String COACH = "10001";

	@Before
	public void backend() {
		AppDriver.backend();
	}

	/**
	 * Each call replaces the session, so when two members are registered in a row, the second is
	 * the one logged in.
	 */
	static String member(String phone) {
		Activity any = Robolectric.buildActivity(Activity.class).setup().get();
		AppDriver.savedMember(any, phone, "abc123");
		return AppConfig.UserSession.getMemberId();
	}

	/** logs a registered member in again, saved as the app saves it */
	static void login(String phone) {
		try {
			Activity any = Robolectric.buildActivity(Activity.class).setup().get();
			JSONObject answer = new ServerRequester().postRequest(any, "/inter/member_login.action", "",
					new JSONObject().put("name", phone).put("password", "abc123"), new JSONObject(), "MEMBER0002", "");
			UserInfoLoader.parseUserEntity(any, answer, phone, "abc123", "Login");
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static UserProfileActivity profile(String userId) {
		return AppDriver.start(UserProfileActivity.class, new Intent().putExtra("userId", userId));
	}

	/** a view of the popup shown last */
	static View popup(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/**
	 * The pause comes first, so this click is never dropped as a repeat of the previous one.
	 */
	static void click(View view) {
		pause();
		view.performClick();
		AppDriver.settle();
	}

	/** the app ignores a second click within 500 ms */
	static void pause() {
		try {
			Thread.sleep(550);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** the positive button of the dialog shown last */
	static void confirm() {
		pause();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
	}

	/** Android parcels an intent when it starts a screen, so what the sender changes afterwards is not seen */
	static void startsParcelled() {
		InstrumentationRegistry.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
			@Override
			public Instrumentation.ActivityResult onStartActivity(Intent intent) {
				Parcel parcel = Parcel.obtain();
				intent.writeToParcel(parcel, 0);
				// The parcel is rewound to 0 so that the read begins where the write began.
				parcel.setDataPosition(0);
				intent.replaceExtras(Intent.CREATOR.createFromParcel(parcel));
				parcel.recycle();
				return null;
			}
		});
	}

	@Test
	public void coachProfileFollowUnfollowAndChat() {
		member("13800010711");
		UserProfileActivity profile = profile(COACH);
		assertEquals("李明教练", ((TextView) profile.findViewById(R.id.tv_my_dynamic_name)).getText().toString());
		// The fan count is read before following, so the later checks compare against plus one and
		// then against the original value.
		int fans = Integer.parseInt(((TextView) profile.findViewById(R.id.tv_my_dynamic_user_fans_num)).getText().toString());
		click(profile.findViewById(R.id.ib_user_profile_invite_me));
		View partner = popup(R.id.ib_sport_partener);
		click(partner);
		confirm();
		assertEquals("关注成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(fans + 1), ((TextView) profile(COACH).findViewById(R.id.tv_my_dynamic_user_fans_num)).getText().toString());
		// the popup opened again shows the new state: the next click unfollows
		AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
		click(popup(R.id.ib_close_pop));
		click(profile.findViewById(R.id.ib_user_profile_invite_me));
		click(popup(R.id.ib_sport_partener));
		assertTrue(asked != ShadowAlertDialog.getLatestAlertDialog());
		confirm();
		assertEquals("取消关注成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(fans), ((TextView) profile(COACH).findViewById(R.id.tv_my_dynamic_user_fans_num)).getText().toString());

		click(profile.findViewById(R.id.ib_user_profile_chat_personal));
		Intent chat = shadowOf(profile).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(COACH, chat.getStringExtra("userId"));
		assertEquals("李明教练", chat.getStringExtra("userName"));
	}

	@Test
	public void contactExchangeThenCall() {
		String other = member("13800010713");
		// The other member is registered first, so "me" is the session user when the profile is
		// opened.
		String me = member("13800010712");
		UserProfileActivity profile = profile(other);
		click(profile.findViewById(R.id.ib_user_profile_exchenge_contact));
		assertEquals("交换联系方式", ((TextView) popup(R.id.tv_exchange_phone)).getText().toString());
		click(popup(R.id.tv_exchange_phone));
		assertEquals("申请成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(AppDriver.backend().store().exchanges.contains(me + ">" + other));
		click(profile(other).findViewById(R.id.ib_user_profile_exchenge_contact));
		assertEquals("申请交换中", ((TextView) popup(R.id.tv_exchange_phone)).getText().toString());
		// the other member asks back: the phones are exchanged
		login("13800010713");
		click(profile(me).findViewById(R.id.ib_user_profile_exchenge_contact));
		click(popup(R.id.tv_exchange_phone));
		login("13800010712");
		UserProfileActivity exchanged = profile(other);
		click(exchanged.findViewById(R.id.ib_user_profile_exchenge_contact));
		assertEquals("13800010713", ((TextView) popup(R.id.tv_exchange_phone)).getText().toString());
		click(popup(R.id.tv_exchange_phone));
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("13800010713", ((TextView) call.findViewById(R.id.tv_call_phone)).getText().toString());
		call.findViewById(R.id.bt_call_phone_open).performClick();
		Intent dial = shadowOf(exchanged).getNextStartedActivity();
		assertEquals("tel:13800010713", dial.getDataString());
	}

	@Test
	public void reportWithAFixedReasonOrFreeTextAndBlock() throws Exception {
		String me = member("13800010714");
		UserProfileActivity profile = profile(COACH);
		click(profile.findViewById(R.id.ib_user_profile_exchenge_contact));
		click(popup(R.id.tv_complaint));
		click(popup(R.id.tv_complaint_type2));
		assertEquals("举报成功！", ShadowToast.getTextOfLatestToast());
		// The newest report is the last entry in the store's list.
		JSONObject report = AppDriver.backend().store().reports.get(AppDriver.backend().store().reports.size() - 1);
		assertEquals(me + COACH + "发小广告", report.getString("memberId") + report.getString("reportId") + report.getString("reportContent"));
		click(profile.findViewById(R.id.ib_user_profile_exchenge_contact));
		click(popup(R.id.tv_complaint));
		click(popup(R.id.tv_complaint_type5));
		Activity reason = AppDriver.next();
		click(reason.findViewById(R.id.tv_post_complaint_reason));
		// An empty reason is not sent, and the screen stays open.
		assertTrue(!reason.isFinishing());
		((TextView) reason.findViewById(R.id.et_complaint_reason)).setText("约好不来");
		click(reason.findViewById(R.id.tv_post_complaint_reason));
		assertEquals("举报成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(reason.isFinishing());
		report = AppDriver.backend().store().reports.get(AppDriver.backend().store().reports.size() - 1);
		assertEquals(me + COACH + "约好不来", report.getString("memberId") + report.getString("reportId") + report.getString("reportContent"));
		click(profile.findViewById(R.id.ib_user_profile_exchenge_contact));
		click(popup(R.id.tv_block));
		click(popup(R.id.tv_block_confirm));
		assertTrue(!shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void hireTheCoachFromTheProfileThenThePayScreenBooks() {
		String me = member("13800010715");
		UserProfileActivity profile = profile(COACH);
		click(profile.findViewById(R.id.ib_user_profile_invite_me));
		click(popup(R.id.ib_invite_this_user));
		Activity pay = AppDriver.next();
		assertEquals(OderPayActivity.class, pay.getClass());
		assertEquals("PrivateChatCoach", pay.getIntent().getStringExtra("type"));
		assertEquals("150", pay.getIntent().getStringExtra("money"));
		click(pay.findViewById(R.id.ib_order_pay_plus_hour));
		((TextView) pay.findViewById(R.id.et_order_pay_tips)).setText("20");
		click(pay.findViewById(R.id.bt_order_pay_submit));
		confirm();
		// The loop keeps the last reserve that belongs to this member, and leaves null if there is
		// none.
		Reserve booked = null;
		for (Reserve r : AppDriver.backend().store().reserves.values()) {
			booked = me.equals(r.memberId) ? r : booked;
		}
		// One tap on plus makes 2 hours. 2 times 150 plus a tip of 20 gives 320.
		assertEquals(COACH + " 2 20.0 320.0 13800010715", booked.coachId + " " + booked.num + " " + booked.tip + " " + booked.totalCost + " " + booked.telephone);
	}

	/** the coach's timetable screen that {@link #orderFromTomorrowsTimetable} opened; its picks are kept in static lists until it goes */
	private org.robolectric.android.controller.ActivityController<PersonalProfileActivity> timetable;

	/**
	 * The operator makes the member a coach (no price level chosen: the first, 100), open tomorrow at the given hours;
	 * the member logged in picks the given cells of the coach's timetable for tomorrow and confirms: the order screen.
	 */
	private Activity orderFromTomorrowsTimetable(String coach, int[] openHours, int... cells) {
		// Setting patternType 02 and an area id in the backend store makes the member a coach
		// before the screen loads.
		backend.Store.Member m = AppDriver.backend().store().memberById(coach);
		m.patternType = "02";
		m.locationAreaId = "440304";
		// Open hours are keyed "yyyy-MM-dd@hour", with tomorrow taken as now plus 86400000 ms.
		String tomorrow = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date(System.currentTimeMillis() + 86400000L));
		java.util.Set<String> open = new java.util.HashSet<String>();
		for (int hour : openHours) {
			open.add(tomorrow + "@" + hour);
		}
		AppDriver.backend().store().openHours.put(coach, open);
		// This must run before the screen is built, so the order screen it starts gets a parcelled
		// copy of the picks.
		startsParcelled();
		timetable = Robolectric.buildActivity(PersonalProfileActivity.class, new Intent().putExtra("userId", coach)).setup();
		AppDriver.settle();
		PersonalProfileActivity profile = timetable.get();
		click(profile.findViewById(R.id.bt_mingtian_times));
		GridView hours = (GridView) profile.findViewById(R.id.gv_order_time);
		for (int cell : cells) {
			// Cells are adapter positions, and cell n is hour 9+n. In the first test, cells 0, 1
			// and 2 are 9:00, 10:00 and 11:00.
			hours.performItemClick(hours.getAdapter().getView(cell, null, hours), cell, cell);
		}
		click(profile.findViewById(R.id.bt_order_confirm));
		return AppDriver.next();
	}

	@Test
	public void bookOpenHoursFromACoachsTimetableToThePayScreen() {
		String coach = member("13800010718");
		String me = member("13800010719");
		// Three cells are picked but 9:00 is closed, so 2 slots at 100 give 200.
		Activity order = orderFromTomorrowsTimetable(coach, new int[] { 10, 11 }, 0, 1, 2); // 9:00 is closed, 10:00 and 11:00 are open
		((TextView) order.findViewById(R.id.et_order_list_phone)).setText("13800010719");
		click(order.findViewById(R.id.bt_order_list_commit));
		Intent pay = shadowOf(order).getNextStartedActivity();
		assertEquals(OderPayActivity.class.getName() + " GerenOrderCoach 200", pay.getComponent().getClassName() + " "
				+ pay.getStringExtra("type") + " " + pay.getStringExtra("money"));
		Reserve booked = AppDriver.backend().store().reserves.get(pay.getStringExtra("reserveId"));
		assertEquals(me + " " + coach + " 2 200.0", booked.memberId + " " + booked.coachId + " " + booked.num + " " + booked.totalCost);
		timetable.pause().stop().destroy();
	}

	@Test
	public void aSlotRemovedFromTheOrderIsNeitherBookedNorCharged() {
		String coach = member("13800010726");
		member("13800010727");
		// Cells 1 and 3 are 10:00 and 12:00, the two open hours.
		Activity order = orderFromTomorrowsTimetable(coach, new int[] { 10, 12 }, 1, 3); // 10:00 and 12:00: two slots
		GridView slots = (GridView) order.findViewById(R.id.gv_order_list);
		assertEquals(2, slots.getAdapter().getCount());
		// The first slot is removed, so 1 slot at 100 is left to book and charge.
		click(slots.getAdapter().getView(0, null, slots).findViewById(R.id.item_order_list_ib));
		((TextView) order.findViewById(R.id.et_order_list_phone)).setText("13800010727");
		click(order.findViewById(R.id.bt_order_list_commit));
		Intent pay = shadowOf(order).getNextStartedActivity();
		assertEquals("100", pay.getStringExtra("money"));
		Reserve booked = AppDriver.backend().store().reserves.get(pay.getStringExtra("reserveId"));
		assertEquals("1 100.0", booked.num + " " + booked.totalCost);
		timetable.pause().stop().destroy();
	}

	@Test
	public void aMembersProfileCannotBeHiredMyOwnHidesTheButtonsAnUnknownOneOffersRetry() {
		String other = member("13800010716");
		String me = member("13800010717");
		UserProfileActivity profile = profile(other);
		click(profile.findViewById(R.id.ib_user_profile_invite_me));
		// Another member who is not a coach cannot be hired, so the invite button is not
		// clickable.
		assertTrue(!popup(R.id.ib_invite_this_user).isClickable());
		UserProfileActivity mine = profile(me);
		assertEquals(View.INVISIBLE, mine.findViewById(R.id.ib_user_profile_chat_personal).getVisibility());
		assertEquals(View.INVISIBLE, mine.findViewById(R.id.ib_user_profile_invite_me).getVisibility());
		// No member has id 99999, so the profile shows the network retry area and hides its
		// content.
		UserProfileActivity nobody = profile("99999");
		assertEquals(View.VISIBLE, nobody.findViewById(R.id.relative_user_profile_info_network).getVisibility());
		assertEquals(View.INVISIBLE, nobody.findViewById(R.id.user_dynamic_ScrollView).getVisibility());
	}
}
