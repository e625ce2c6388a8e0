/*
 * Robolectric tests of hiring a coach, seen from both sides. hire() posts the same COACH0007
 * request as the pay screen, for the logged-in member, and returns the new reserve id. The tests
 * then check the dating counters on MyDatingActivity. They check the hirer's order row with its
 * phone exchange, chat and pay intents, and a booking made from CourseTableActivity. Last, they
 * check the coach's own list after logging back in as the coach, and what completing an order does
 * to it.
 */
package com.alnotec.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnotec.AppDriver;
import com.alnotec.R;
import com.alnotec.model.Region;
import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;
import com.alnotec.view.advert.WebViewActivity;
import com.alnotec.view.chat.ChatActivity;
import com.alnotec.view.datingfitness.CourseTableActivity;
import com.alnotec.view.my.function.MyDatingActivity;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store.Reserve;

@RunWith(RobolectricTestRunner.class)
public class CoachDatesTest {

	@Before
	public void backend() {
		AppDriver.backend();
	}

	/** books the coach for two hours as the pay screen does (COACH0007); the reserve id */
	static String hire(Activity activity, String coachId, String phone) throws Exception {
		JSONObject data = new JSONObject().put("coachId", coachId).put("memberId", AppConfig.UserSession.getMemberId())
				.put("telephone", phone).put("cost", "150").put("num", "2").put("totalCost", "300").put("tip", "");
		return new ServerRequester().postRequest(activity, "/inter/coach/appointFitness_appointmenCoach.action", "", data,
				new JSONObject(), "COACH0007", AppConfig.UserSession.getToken()).getJSONObject("data").getString("reserveId");
	}

	@Test
	public void myDatesListTheHiredCoachToChatExchangePhonesAndPay() throws Exception {
		CoachProfileTest.member("13800010721");
		MyDatingActivity dating = AppDriver.start(MyDatingActivity.class, new Intent());
		assertEquals("0", ((TextView) dating.findViewById(R.id.tv_jianyouyuehui)).getText().toString());
		String reserveId = hire(dating, CoachProfileTest.COACH, "13800010721");
		// The screen is started again so that its counter is loaded again after the hire.
		dating = AppDriver.start(MyDatingActivity.class, new Intent());
		assertEquals("1", ((TextView) dating.findViewById(R.id.tv_jianyouyuehui)).getText().toString());
		CoachProfileTest.click(dating.findViewById(R.id.rl_jianyouyuehui));
		Activity orders = AppDriver.next();
		ListView list = ((PullToRefreshListView) orders.findViewById(R.id.lv_my_order_result)).getRefreshableView();
		// Position 1 is the only order row; position 0 is the pull header.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("李明教练", ((TextView) row.findViewById(R.id.tv_item_my_order_object)).getText().toString());
		assertEquals("待支付", ((TextView) row.findViewById(R.id.tv_item_my_order_state)).getText().toString());
		TextView phone = (TextView) row.findViewById(R.id.tv_item_my_order_venue_phone);
		assertEquals("申请交换电话", phone.getText().toString());
		phone.performClick();
		AppDriver.settle();
		assertEquals("申请成功！", ShadowToast.getTextOfLatestToast());
		// Each exchange request is stored as "requester>target".
		assertTrue(AppDriver.backend().store().exchanges.contains(AppConfig.UserSession.getMemberId() + ">" + CoachProfileTest.COACH));
		row.findViewById(R.id.tv_item_my_order_chat).performClick();
		Intent chat = shadowOf(orders).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(CoachProfileTest.COACH, chat.getStringExtra("userId"));
		row.performClick();
		Intent pay = shadowOf(orders).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
		// The pay intent carries the reserve id that hire() got back, so the row opens payment for
		// that exact booking.
		assertEquals("toPay " + reserveId, pay.getStringExtra("type") + " " + pay.getStringExtra("reserveId"));
		// 300 is the totalCost that hire() sent: 150 times 2 hours.
		assertEquals(300.0, Double.parseDouble(pay.getStringExtra("money")), 0.001);
	}

	@Test
	public void twoHoursFromACoachsCourseTableAreBooked() {
		String coach = CoachProfileTest.member("13800010724");
		AppDriver.backend().store().memberById(coach).patternType = "02"; // the operator made the member a coach
		CoachProfileTest.member("13800010725");
		// The Region carries one slot. cityCode holds the coach id, villageName the price 150,
		// townCode the day, and townName the two-hour range.
		Region slot = new Region();
		slot.setCityCode(coach);
		slot.setVillageName("150");
		slot.setTownCode("明天");
		slot.setTownName("09:00-11:00");
		slot.setStreetName("福田区");
		Bundle bundle = new Bundle();
		// The slot list goes in a Bundle under "entities", and that Bundle goes in the intent
		// extra "yuejianType".
		bundle.putSerializable("entities", new ArrayList<Region>(Arrays.asList(slot)));
		CourseTableActivity table = AppDriver.start(CourseTableActivity.class, new Intent().putExtra("yuejianType", bundle));
		((TextView) table.findViewById(R.id.et_course_table_phone)).setText("13800010725");
		CoachProfileTest.click(table.findViewById(R.id.bt_course_table_confirm));
		Intent pay = shadowOf(table).getNextStartedActivity();
		// Two hours at 150 gives 300, and the booking type is GerenOrderCoach.
		assertEquals("GerenOrderCoach 300", pay.getStringExtra("type") + " " + pay.getStringExtra("money"));
		Reserve booked = AppDriver.backend().store().reserves.get(pay.getStringExtra("reserveId"));
		assertEquals(coach + " 2 300.0", booked.coachId + " " + booked.num + " " + booked.totalCost);
	}

	@Test
	public void aCoachSeesWhoHiredThem() throws Exception {
		String coach = CoachProfileTest.member("13800010722");
		AppDriver.backend().store().memberById(coach).patternType = "02"; // the operator made the member a coach
		// This screen serves only as the Context for hire(). It is started while the coach is
		// still the session user, before the hirer registers.
		Activity any = AppDriver.start(MyDatingActivity.class, new Intent());
		CoachProfileTest.member("13800010723");
		hire(any, coach, "13800010723");
		CoachProfileTest.login("13800010722");
		MyDatingActivity dating = AppDriver.start(MyDatingActivity.class, new Intent());
		assertEquals("1", ((TextView) dating.findViewById(R.id.tv_peiyueqingdan)).getText().toString());
		CoachProfileTest.click(dating.findViewById(R.id.rl_peiyueqingdan));
		Activity orders = AppDriver.next();
		ListView list = ((PullToRefreshListView) orders.findViewById(R.id.lv_my_order_list)).getRefreshableView();
		assertEquals(1 + 1, list.getAdapter().getCount()); // the pull header and the one order
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("待支付", ((TextView) row.findViewById(R.id.tv_item_my_order_state)).getText().toString());
		// Completing the order removes it, which leaves only the pull header and a count of 1.
		CoachProfileTest.click(orders.findViewById(R.id.bt_my_order_list_Complete));
		assertEquals(1, list.getAdapter().getCount());
	}
}
