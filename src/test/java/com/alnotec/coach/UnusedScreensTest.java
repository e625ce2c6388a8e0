/*
 * Starts screens that no other screen opens, each with a hand-built intent carrying the extras it
 * reads, and checks them against the in-process backend. Most tests first make one member a coach
 * with the coach helper and then log in a second member who lists, books or views that coach. The
 * helper leaves the coach logged in, so this order decides who acts. Booking tests stop at the
 * payment hand-off, checking the started intent and the reserve stored in the backend.
 */
package com.alnotec.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import com.alnotec.AppDriver;
import com.alnotec.R;
import com.alnotec.util.AppConfig;
import com.alnotec.view.datingfitness.CourseTableActivity;
import com.alnotec.view.datingfitness.KeyAppointmentsActivity;
import com.alnotec.view.datingfitness.OrderListActivity;
import com.alnotec.view.datingfitness.YueJianDetailActivity;
import com.alnotec.view.fitnessbusiness.ClickLookLargepicAvtivity;
import com.alnotec.view.socialbusiness.RecommendCouchActivity;
import com.alnotec.view.socialbusiness.glamour.MyGlamourValueActivity;
import com.alnotec.widget.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store.Member;
import backend.Store.Reserve;

/** The screens that nothing in the app opens, each started by an explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class UnusedScreensTest {

	@Before
	public void backend() {
		AppDriver.backend();
	}

	/**
	 * Registers a member and turns the stored record into a coach with a nickname, a service area
	 * and a price; the tests change the returned record later and expect the screens to reflect
	 * it. The nickname takes the phone from index 9 on, so an 11-digit number ending in 01 gives a
	 * nickname ending in 01.
	 */
	private static Member coach(String phone) {
		CoachProfileTest.member(phone);
		Member m = AppDriver.backend().store().memberById(AppConfig.UserSession.getMemberId());
		m.patternType = "02";
		m.nickName = "教练" + phone.substring(9);
		m.locationAreaId = "440304";
		m.price = "150";
		return m;
	}

	@Test
	public void largePicturesShowOneDotEach() {
		Intent intent = new Intent().putExtra("imgs", new String[] { "http://127.0.0.1/a.png", "http://127.0.0.1/b.png" });
		ClickLookLargepicAvtivity pics = AppDriver.start(ClickLookLargepicAvtivity.class, intent);
		// One indicator dot is added per image url, so two urls give two children.
		assertEquals(2, ((LinearLayout) pics.findViewById(R.id.ll_indicator)).getChildCount());
		pics.onBackPressed();
		assertTrue(pics.isFinishing());
	}

	@Test
	public void recommendedCoachesAreListed() {
		Member coach = coach("13800011301");
		CoachProfileTest.member("13800011302");
		// The second member is logged in when the list loads, so the coach is listed as seen by
		// another member.
		RecommendCouchActivity list = AppDriver.start(RecommendCouchActivity.class, new Intent());
		assertTrue(AppDriver.texts(list).contains(coach.nickName));
	}

	@Test
	public void aHobbyTappedAgainInTheFilterIsNoLongerAFilter() {
		Member coach = coach("13800011312");
		CoachProfileTest.member("13800011313");
		RecommendCouchActivity list = AppDriver.start(RecommendCouchActivity.class, new Intent());
		AppDriver.click(list.findViewById(R.id.tv_choose_course_varify));
		GridView hobbies = (GridView) CoachProfileTest.popup(R.id.gv_coach_selection_love);
		View hobby = hobbies.getAdapter().getView(1, null, hobbies);
		// Two taps on the same hobby turn it on and off again, so confirming applies no hobby
		// filter and the coach still appears.
		hobbies.performItemClick(hobby, 1, 1);
		hobbies.performItemClick(hobby, 1, 1);
		AppDriver.click(CoachProfileTest.popup(R.id.bt_coach_selection_determine));
		AppDriver.settle();
		assertTrue(AppDriver.texts(list).contains(coach.nickName));
	}

	@Test
	public void glamourValueLoads() {
		CoachProfileTest.member("13800011303");
		AppDriver.start(MyGlamourValueActivity.class, new Intent());
		// The only check is that loading shows no toast; what the screen displays is not checked.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCoachPublishesAnOfferAndAMemberBooksIt() {
		Member coach = coach("13800011304");
		KeyAppointmentsActivity publish = AppDriver.start(KeyAppointmentsActivity.class, new Intent());
		// The service place is shown as the district for the area id that the helper stored, and
		// the price field starts from the coach's stored price.
		assertEquals("福田区", ((TextView) publish.findViewById(R.id.tv_key_appointments_service_place)).getText().toString());
		TextView price = (TextView) publish.findViewById(R.id.et_key_appointments_price);
		assertEquals("150", price.getText().toString());
		// An emptied price is refused with a toast; only the later publish, at 120, stores an
		// offer.
		price.setText("");
		AppDriver.click(publish.findViewById(R.id.bt_key_appointments_publish));
		assertEquals("请填写价格", ShadowToast.getTextOfLatestToast());
		price.setText("120");
		((TextView) publish.findViewById(R.id.et_key_appointments_say)).setText("一起跑步");
		AppDriver.click(publish.findViewById(R.id.bt_key_appointments_publish));
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
		// Offer ids are "Y" followed by the count of stored offers, so this names the offer just
		// published.
		String offerId = "Y" + AppDriver.backend().store().offers.size();

		CoachProfileTest.member("13800011305");
		YueJianDetailActivity detail = AppDriver.start(YueJianDetailActivity.class, new Intent().putExtra("YuyuedanId", offerId));
		assertTrue(AppDriver.texts(detail).contains(coach.nickName));
		AppDriver.click(detail.findViewById(R.id.bt_yuejian_confirm));
		Activity order = AppDriver.next();
		assertEquals(OrderListActivity.class, order.getClass());
		// Committing the order needs a phone number; the first try, without one, is refused.
		AppDriver.click(order.findViewById(R.id.bt_order_list_commit));
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) order.findViewById(R.id.et_order_list_phone)).setText("13800011305");
		AppDriver.click(order.findViewById(R.id.bt_order_list_commit));
		Intent pay = org.robolectric.Shadows.shadowOf(order).getNextStartedActivity();
		assertEquals("OrderCoach", pay.getStringExtra("type"));
		Reserve res = AppDriver.backend().store().reserves.get(pay.getStringExtra("reserveId"));
		// The reserve records the coach and the offer's price of 120, held as a double and so
		// printed as 120.0, not the coach's default 150.
		assertEquals(coach.id + " 120.0", res.coachId + " " + res.totalCost);
	}
	@Test
	public void aDateScrolledAndClosedWithoutConfirmingIsNotKept() {
		coach("13800011314");
		KeyAppointmentsActivity publish = AppDriver.start(KeyAppointmentsActivity.class, new Intent());
		AppDriver.click(publish.findViewById(R.id.tv_key_appointments_date));
		((WheelView) CoachProfileTest.popup(R.id.wv_select_atonce_date)).setCurrentItem(2);
		AppDriver.click(CoachProfileTest.popup(R.id.bt_pop_close));
		AppDriver.click(publish.findViewById(R.id.tv_key_appointments_date));
		assertEquals(0, ((WheelView) CoachProfileTest.popup(R.id.wv_select_atonce_date)).getCurrentItem());
		// a confirmed date is kept
		TextView date = (TextView) publish.findViewById(R.id.tv_key_appointments_date);
		// The popup is open again here, so the scroll and confirm below act on it; confirming
		// changes the field's text, and the next opening starts at item 2.
		String first = date.getText().toString();
		((WheelView) CoachProfileTest.popup(R.id.wv_select_atonce_date)).setCurrentItem(2);
		AppDriver.click(CoachProfileTest.popup(R.id.bt_pop_confirm));
		assertNotEquals(first, date.getText().toString());
		AppDriver.click(date);
		assertEquals(2, ((WheelView) CoachProfileTest.popup(R.id.wv_select_atonce_date)).getCurrentItem());
	}

	@Test
	public void aMemberBooksFromACoachsCourseTable() {
		Member coach = coach("13800011306");
		CoachProfileTest.member("13800011307");
		// Region only carries one course slot: the city code holds the coach id, the village name
		// the price, the town code the day, the town name the hour range and the street name the
		// district. The list goes into a Bundle under "entities", and that Bundle goes into the
		// intent under "yuejianType".
		com.alnotec.model.Region slot = new com.alnotec.model.Region();
		slot.setCityCode(coach.id);
		slot.setVillageName("150");
		slot.setTownCode("明天");
		slot.setTownName("09:00-10:00");
		slot.setStreetName("福田区");
		ArrayList<com.alnotec.model.Region> slots = new ArrayList<com.alnotec.model.Region>();
		slots.add(slot);
		Bundle bundle = new Bundle();
		bundle.putSerializable("entities", slots);
		CourseTableActivity table = AppDriver.start(CourseTableActivity.class, new Intent().putExtra("yuejianType", bundle));
		assertEquals(1, ((ListView) table.findViewById(R.id.lv_course_table_place)).getAdapter().getCount());
		((TextView) table.findViewById(R.id.et_course_table_phone)).setText("1380001130");
		AppDriver.click(table.findViewById(R.id.bt_course_table_confirm));
		// A ten-digit phone is refused as badly formed; the eleven-digit one below passes.
		assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
		((TextView) table.findViewById(R.id.et_course_table_phone)).setText("13800011307");
		AppDriver.click(table.findViewById(R.id.bt_course_table_confirm));
		Intent pay = org.robolectric.Shadows.shadowOf(table).getNextStartedActivity();
		// The payment intent carries type "GerenOrderCoach" and the price taken from the slot's
		// village name; the stored reserve's coach comes from the slot's city code.
		assertEquals("GerenOrderCoach 150", pay.getStringExtra("type") + " " + pay.getStringExtra("money"));
		assertEquals(coach.id, AppDriver.backend().store().reserves.get(pay.getStringExtra("reserveId")).coachId);
	}
	@Test
	public void aCoachOpensAnHourInTheWeeklyTimetable() {
		Member coach = coach("13800011308");
		com.alnotec.view.my.function.ScheduleActivity week = AppDriver.start(com.alnotec.view.my.function.ScheduleActivity.class, new Intent());
		android.widget.GridView hours = (android.widget.GridView) week.findViewById(R.id.gv_schedule_select);
		// The timetable offers 13 one-hour slots, and the price line shows the coach's stored
		// price.
		assertEquals(13, hours.getAdapter().getCount());
		assertTrue(AppDriver.texts(week).contains("150元／时／人"));
		View row = hours.getAdapter().getView(0, null, hours);
		// The second row is drawn into the first row's view, as a list does when it reuses rows,
		// so this also checks that a reused row is rebound; it reads 10:00-11:00, which makes
		// position 0 the 9:00 slot.
		row = hours.getAdapter().getView(1, row, hours);
		assertEquals("10:00-11:00", ((TextView) row.findViewById(R.id.item_tv_schedule_time)).getText().toString());
		// Position 0 is the 9:00 slot, so saving adds today's date followed by "@9" to the coach's
		// open hours.
		hours.performItemClick(null, 0, 0);
		AppDriver.click(week.findViewById(R.id.ib_schedule_save));
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		// Locale.US fixes the digits and separators whatever the machine's default locale is.
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
		assertTrue(AppDriver.backend().store().openHours.get(coach.id).contains(today + "@9"));
	}
	@Test
	public void theTimetableIsSavedAfterItsLoadFailed() {
		Member coach = coach("13800011311");
		// With no service area the timetable load fails with the error toast; the area is restored
		// before saving, and the save must still succeed on a screen whose load failed.
		coach.locationAreaId = null; // the timetable request fails (1105)
		com.alnotec.view.my.function.ScheduleActivity week = AppDriver.start(com.alnotec.view.my.function.ScheduleActivity.class, new Intent());
		assertEquals("出错啦！", ShadowToast.getTextOfLatestToast());
		coach.locationAreaId = "440304";
		AppDriver.click(week.findViewById(R.id.ib_schedule_save));
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
	}
	@Test
	public void aCoachsProfileShowsItsTimetable() {
		Member coach = coach("13800011309");
		coach.signature = "力量训练";
		CoachProfileTest.member("13800011310");
		com.alnotec.view.datingfitness.PersonalProfileActivity profile = AppDriver.start(
				com.alnotec.view.datingfitness.PersonalProfileActivity.class, new Intent().putExtra("userId", coach.id));
		// The profile shows the coach's signature, price and district; booking before a slot is
		// picked from the course table is refused with a toast.
		assertTrue(AppDriver.texts(profile).containsAll(java.util.Arrays.asList("力量训练", "150", "福田区")));
		AppDriver.click(profile.findViewById(R.id.bt_order_confirm));
		assertEquals("请在课表中选择约健时间段", ShadowToast.getTextOfLatestToast());
	}
}
