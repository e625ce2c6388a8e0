/*
 * Drives the coach settings screen and the offer and booking screens against the in-process
 * backend, and checks both what the screens show and what ends up on the stored member or offers.
 * Each test logs in a new member through CoachProfileTest.member. Most tests then make that member
 * a coach by setting patternType to "02" on the stored record before any screen starts. One test
 * overwrites the shared AppConfig.city, so the city is put back after every test.
 */
package com.alnotec.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alnotec.AppDriver;
import com.alnotec.R;
import com.alnotec.util.AppConfig;
import com.alnotec.view.datingfitness.KeyAppointmentsActivity;
import com.alnotec.view.datingfitness.OrderListActivity;
import com.alnotec.view.datingfitness.YueJianDetailActivity;
import com.alnotec.view.my.function.DynamicSparringActivity;
import com.alnotec.view.my.more.FeedbackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store.Member;

@RunWith(RobolectricTestRunner.class)
public class CoachSettingsTest {

	/**
	 * JUnit builds a new instance for each test, so this field holds the city as it was before
	 * that test, ready for the restore in city().
	 */
	private final String city = AppConfig.city;

	@Before
	public void backend() {
		AppDriver.backend();
	}

	@After
	public void city() {
		AppConfig.city = city;
	}

	@Test
	public void aCoachSetsPriceLevelBookingsAndIntro() {
		CoachProfileTest.member("13800010731");
		Member me = AppDriver.backend().store().memberById(AppConfig.UserSession.getMemberId());
		// This is set before the screen starts, so the screen opens for a coach; the last test
		// shows that for a plain member the booking switch row is hidden.
		me.patternType = "02"; // the operator made the member a coach
		DynamicSparringActivity sparring = AppDriver.start(DynamicSparringActivity.class, new Intent());
		assertEquals(View.VISIBLE, sparring.findViewById(R.id.linear_switch_dynamicSparring).getVisibility());
		CoachProfileTest.click(sparring.findViewById(R.id.ib_dynamic_sparring_sparringPrice));
		AlertDialog prices = ShadowAlertDialog.getLatestAlertDialog();
		TextView second = (TextView) prices.findViewById(R.id.tv_select_user_price2);
		assertEquals("150元／时／人", second.getText().toString());
		// Choosing the second option and confirming stores a level and a price together; after
		// settling, the member reads back as level L2 at 150.
		second.performClick();
		prices.findViewById(R.id.ib_select_user_price_determine).performClick();
		AppDriver.settle();
		assertEquals("L2 150", me.levelId + " " + me.price);

		// A single click on the booking toggle leaves the stored sparring flag false.
		CoachProfileTest.click(sparring.findViewById(R.id.tb_dynamicSparringVip));
		assertFalse(me.sparring);

		CoachProfileTest.click(sparring.findViewById(R.id.ib_dynamic_sparring_say));
		Activity say = AppDriver.next();
		assertEquals(FeedbackActivity.class, say.getClass());
		// A submit with empty text is refused with a toast; only the second submit, with text,
		// stores the intro as the member's resume.
		CoachProfileTest.click(say.findViewById(R.id.bt_more_feedback_submit));
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((TextView) say.findViewById(R.id.et_more_feedback)).setText("力量训练十年");
		CoachProfileTest.click(say.findViewById(R.id.bt_more_feedback_submit));
		assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("力量训练十年", me.resume);
	}

	@Test
	public void aCoachPicksServiceAreas() {
		CoachProfileTest.member("13800010733");
		AppDriver.backend().store().memberById(AppConfig.UserSession.getMemberId()).patternType = "02";
		// The area grid is built for this city and holds the four areas asserted below.
		AppConfig.city = "深圳市"; // where the location service found the phone
		DynamicSparringActivity sparring = AppDriver.start(DynamicSparringActivity.class, new Intent());
		CoachProfileTest.click(sparring.findViewById(R.id.ib_dynamic_sparring_activityarea));
		Activity areas = AppDriver.next();
		GridView grid = (GridView) areas.findViewById(R.id.gv_service_area);
		assertEquals(4, grid.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			// Each of the four areas is tapped once, then position 1 is tapped again, which
			// deselects it; the save therefore stores three area ids joined by commas.
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		}
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		CoachProfileTest.click(areas.findViewById(R.id.tv_service_area_save));
		assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("440303,440305,440306", AppDriver.backend().store().memberById(AppConfig.UserSession.getMemberId()).locationAreaId);
	}

	@Test
	public void anOfferWithoutAServicePlaceIsReadBackAndTaken() {
		CoachProfileTest.member("13800010734");
		Member coach = AppDriver.backend().store().memberById(AppConfig.UserSession.getMemberId());
		coach.patternType = "02"; // the operator made the member a coach, who picked no service area
		coach.price = "150";
		KeyAppointmentsActivity publish = AppDriver.start(KeyAppointmentsActivity.class, new Intent());
		// The toast appears as soon as the screen starts, because this coach has no service area,
		// yet publishing still succeeds.
		assertEquals("需要指定一个服务地点", ShadowToast.getTextOfLatestToast());
		CoachProfileTest.click(publish.findViewById(R.id.bt_key_appointments_publish));
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
		// The new offer's id is "Y" followed by the number of stored offers, so it must be read
		// right after publishing.
		String offerId = "Y" + AppDriver.backend().store().offers.size();
		// A second member is logged in, so the booking is made by someone other than the coach.
		CoachProfileTest.member("13800010735");
		YueJianDetailActivity detail = AppDriver.start(YueJianDetailActivity.class, new Intent().putExtra("YuyuedanId", offerId));
		CoachProfileTest.click(detail.findViewById(R.id.bt_yuejian_confirm));
		Activity order = AppDriver.next();
		assertEquals(OrderListActivity.class, order.getClass());
		// The order screen shows the coach's stored price of 150 with a currency sign.
		assertTrue(AppDriver.texts(order).contains("￥150"));
	}

	@Test
	public void aMemberSeesNoBookingSwitch() {
		CoachProfileTest.member("13800010732");
		DynamicSparringActivity sparring = AppDriver.start(DynamicSparringActivity.class, new Intent());
		// Without patternType "02" the switch row is GONE, while the settings scroll view stays
		// visible.
		assertEquals(View.GONE, sparring.findViewById(R.id.linear_switch_dynamicSparring).getVisibility());
		assertTrue(sparring.findViewById(R.id.sv_dynamicSparring).getVisibility() == View.VISIBLE);
	}
}
