/*
 * Tests the gym features reached from tab three: listing and search, city and area choice, course
 * types, venue details, booking and the server's refusals, error reports, complaints, calling,
 * maps, reviews and cancelling a reservation. Each test registers its own member with member().
 * venue() and session() open the detail screens with the same extras a list row sends, and book()
 * goes from a detail screen through the booking page to the confirmation. Stored results are read
 * back through VenueTestAccess. fresh() resets the static session and location after every test,
 * since those fields would otherwise carry over.
 */
package com.alnotec.view.fitnessbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import com.alnotec.AppDriver;
import com.alnotec.R;
import com.alnotec.model.ProductDetail;
import com.alnotec.service.LocationService;
import com.alnotec.util.AppConfig;
import com.alnotec.util.UserPrefs;
import com.alnotec.view.MainActivity;
import com.alnotec.view.fitnessbusiness.order.OderConfirmActivity;
import com.alnotec.view.general.PostCommentActivity;
import com.alnotec.view.gis.GaoDeMapActivity;
import com.alnotec.view.gis.locationActivity;
import com.alnotec.view.my.function.MyOrderActivity;
import com.alnotec.view.socialbusiness.friendcircle.ImagePagerActivity;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.VenueTestAccess;

@RunWith(RobolectricTestRunner.class)
public class VenueTest {

	@Before
	public void backend() {
		AppDriver.backend();
	}

	/** The app's static state goes back to a fresh start's for the next test. */
	@After
	public void fresh() {
		// Session, city and position are static, so they keep their values into the next test
		// unless they are reset here.
		AppConfig.UserSession = new ProductDetail();
		AppConfig.cityCode = null;
		AppConfig.latitude = 0.0;
		AppConfig.longitude = 0.0;
	}

	private static String member(String phone) {
		// Any set-up activity serves as the Context for registration.
		Activity any = Robolectric.buildActivity(Activity.class).setup().get();
		AppDriver.savedMember(any, phone, "abc123");
		return AppConfig.UserSession.getMemberId();
	}

	private static MainActivity tabThree() {
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		((RadioButton) main.findViewById(R.id.tab_rb_3)).performClick();
		AppDriver.settle();
		return main;
	}

	/** The intent that a venue row of tab 3 sends (FitnessVenueAdapter). */
	private static VenueInfoActivity venue(String gymId) {
		// A venue row sends type "0" and empty date and time fields.
		Bundle b = new Bundle();
		b.putString("id", gymId);
		b.putString("type", "0");
		b.putString("date", "");
		b.putString("startTime", "");
		b.putString("endTime", "");
		return AppDriver.start(VenueInfoActivity.class, new Intent().putExtras(b));
	}

	/** The intent that a course row sends (CoursesAdapter). */
	private static CourseInfoActivity session(String courseId, String tableTimeId) {
		return AppDriver.start(CourseInfoActivity.class, new Intent().putExtra("id", courseId).putExtra("tabletimeid", tableTimeId));
	}

	/** Book on the screen's booking page with its default choice; the confirmation, or null. */
	private static Activity book(Activity detail, int orderButton) {
		// The order button opens the booking page, whose default choice is confirmed at once.
		AppDriver.click(detail.findViewById(orderButton));
		Activity order = AppDriver.next();
		AppDriver.click(order.findViewById(R.id.venue_course_order_confirm));
		Activity done = AppDriver.next();
		// The page finishes only when a confirmation opened; a refused booking leaves next() null
		// and the page open.
		assertEquals(done != null, order.isFinishing()); // a refused booking leaves the page open
		return done;
	}

	@Test
	public void tabThreeListsGymsAndSearchesThemByKeyword() {
		member("13800000601");
		MainActivity main = tabThree();
		assertTrue(AppDriver.texts(main).containsAll(Arrays.asList("天河动力健身房", "南山活力健身中心")));
		EditText search = (EditText) main.findViewById(R.id.et_query_search);
		// Searching with an empty box only shows the asking-for-a-keyword toast.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请指定关键词搜索", ShadowToast.getTextOfLatestToast());
		search.setText("瑜伽");
		// The keyword 瑜伽 keeps the two gyms that match it and drops 天河动力健身房.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppDriver.settle();
		List<String> texts = AppDriver.texts(main);
		assertTrue(texts.containsAll(Arrays.asList("南山活力健身中心", "罗湖悦动瑜伽馆")));
		assertFalse(texts.contains("天河动力健身房"));
	}

	@Test
	public void locatingOffersTheCityTheTappedCityIsSavedAndItsAreaNarrowsTheGyms() {
		member("13800000602");
		AppDriver.deviceAt(22.54, 114.05, "深圳市");
		final locationActivity screen = Robolectric.buildActivity(locationActivity.class, new Intent()).setup().get();
		// The screen starts LocationService; the test runs that service itself further down.
		Intent service = shadowOf(screen).getNextStartedService();
		assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
		final ListView cities = (ListView) screen.findViewById(R.id.lv_city);
		assertTrue(AppDriver.until(() -> cities.getAdapter() != null));
		// Waits until no thread of class CityFetchThread is left, so the city list is complete
		// before the location arrives.
		assertTrue(AppDriver.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().equals("com.alnotec.view.gis.CityFetchThread"))));
		// Runs the service with flags 0 and start id 1, which delivers the position set by
		// deviceAt.
		Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
		AppDriver.settle();
		Button located = (Button) screen.findViewById(R.id.bt_CurrentCity);
		// The located city's button shows "深圳" without the trailing 市 and is enabled.
		assertEquals("深圳", located.getText().toString());
		assertTrue(located.isEnabled());
		assertEquals(22.54, AppConfig.latitude, 1e-9);
		AppDriver.click(cities);
		// Row 1 is 广州; tapping it saves the name and the city id 440100 in UserPrefs.
		cities.performItemClick(cities.getChildAt(1), 1, 1);
		assertEquals("广州", new UserPrefs().loadCity(screen).get("cityName"));
		assertEquals("440100", new UserPrefs().loadCity(screen).get("cityId"));

		MainActivity main = tabThree();
		// With 广州 chosen, the Shenzhen gym is gone from the tab.
		assertFalse(AppDriver.texts(main).contains("南山活力健身中心"));
		AppDriver.click(main.findViewById(R.id.bt_index_location));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView areas = (GridView) popup.getContentView().findViewById(R.id.gv_pop);
		// The area popup offers three areas, and position 2 is 天河区, which the button then shows as
		// "广州-天河区".
		assertEquals(3, areas.getAdapter().getCount());
		areas.performItemClick(areas.getChildAt(2), 2, 2);
		AppDriver.settle();
		assertEquals("广州-天河区", ((Button) main.findViewById(R.id.bt_index_location)).getText().toString());
		assertTrue(AppDriver.texts(main).contains("天河动力健身房"));
	}

	@Test
	public void courseTypesLeadToTheDaysCoursesAndASessionsSeats() {
		member("13800000603");
		MainActivity main = tabThree();
		AppDriver.click(main.findViewById(R.id.bt_query_object));
		GridView types = (GridView) main.findViewById(R.id.gv_course_round_item);
		types.performItemClick(types.getChildAt(0), 0, 0);
		Activity list = AppDriver.next();
		assertEquals(CourseListActivity.class, list.getClass());
		assertTrue(AppDriver.texts(list).contains("瑜伽"));
		AppDriver.click(list.findViewById(R.id.bt_mingtian));
		// The tomorrow button loads three courses of the chosen type.
		assertEquals(3, ((CourseListActivity) list).courses.size());
		assertTrue(AppDriver.texts(list).containsAll(Arrays.asList("晨间流瑜伽", "09:00", "南山活力健身中心")));
		AppDriver.click(list.findViewById(R.id.linear_courses));
		Activity info = AppDriver.next();
		assertEquals(CourseInfoActivity.class, info.getClass());
		// The screen's texts are passed as the message so a failure shows what was on screen.
		assertTrue(AppDriver.texts(info).toString(), AppDriver.texts(info).contains("剩余席位10"));
	}

	@Test
	public void venueDetailsShowPhotosTypesServicesAndReviews() {
		member("13800000604");
		MainActivity main = tabThree();
		ListView rows = ((PullToRefreshListView) main.findViewById(R.id.lv_fitness)).getRefreshableView();
		// The name of row 1 is read first, so the detail screen can be checked against the same
		// gym.
		String name = ((TextView) rows.getChildAt(1).findViewById(R.id.tv_venue_name)).getText().toString();
		AppDriver.click(rows.getChildAt(1).findViewById(R.id.img_Venue));
		Activity info = AppDriver.next();
		assertEquals(VenueInfoActivity.class, info.getClass());
		assertTrue(AppDriver.texts(info).contains(name));
		info = venue("G001");
		List<String> texts = AppDriver.texts(info);
		// "1/2" is the pager position of two photos, and the gallery receives both URLs.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("南山活力健身中心", "1/2", "8.6分", "瑜伽", "免费WiFi", "淋浴")));
		ViewGroup photos = (ViewGroup) info.findViewById(R.id.vp_venue_pager);
		AppDriver.click(photos.getChildAt(0).findViewById(R.id.image));
		Intent gallery = shadowOf(info).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals(2, gallery.getStringArrayExtra("image_urls").length);
	}

	@Test
	public void bookingAVenueSlotAndACourseSessionShowsTheConfirmation() {
		String me = member("13800000605");
		// The venue booking comes first, so its record is stored first.
		Activity done = book(venue("G002"), R.id.bt_venue_order);
		assertEquals(OderConfirmActivity.class, done.getClass());
		assertTrue(AppDriver.texts(done).contains("福田尚动健身会所"));
		done = book(session("C003", "T021"), R.id.bt_course_order);
		assertEquals(OderConfirmActivity.class, done.getClass());
		assertTrue(AppDriver.texts(done).containsAll(Arrays.asList("燃脂动感单车", "明天", "18:00-18:45")));
		List<String> stored = VenueTestAccess.bookings(AppDriver.backend(), me);
		assertEquals(2, stored.size());
		assertTrue(stored.get(0).startsWith("01|G002||"));
		// Session T021 of course C003 is stored under venue G001 with its time range.
		assertEquals("02|G001|T021|18:00-18:45|01", stored.get(1));
	}

	@Test
	public void theServerRefusesAPastAFullOrAClashingBooking() {
		String first = member("13800000606");
		// Session T001 is already past, so the booking is refused.
		assertEquals(null, book(session("C001", "T001"), R.id.bt_course_order));
		assertEquals("时间已经过去", ShadowToast.getTextOfLatestToast());
		assertEquals(OderConfirmActivity.class, book(session("C001", "T003"), R.id.bt_course_order).getClass());
		// T011 overlaps the T003 session just booked.
		assertEquals(null, book(session("C002", "T011"), R.id.bt_course_order));
		assertEquals("您在该时段已有健身活动", ShadowToast.getTextOfLatestToast());
		String second = member("13800000607");
		// T003 has no seat left after the first member's booking.
		assertEquals(null, book(session("C001", "T003"), R.id.bt_course_order));
		assertEquals("没有空余席位", ShadowToast.getTextOfLatestToast());
		// Only the successful booking was stored.
		assertEquals(1, VenueTestAccess.bookings(AppDriver.backend(), first).size());
		assertEquals(0, VenueTestAccess.bookings(AppDriver.backend(), second).size());
	}

	@Test
	public void reportingAWrongPhoneSendsTheTypedTextFromAVenueAndACourse() {
		String me = member("13800000608");
		VenueInfoActivity info = venue("G001");
		AppDriver.click(info.findViewById(R.id.tv_venue_errorCorrection));
		// On a venue the phone option sits in correctionPopup; on a course it sits in photoPopup;
		// both lead on to commentPopup.
		AppDriver.click(info.correctionPopup.getContentView().findViewById(R.id.tv_correction_phone));
		((EditText) info.commentPopup.getContentView().findViewById(R.id.et_correction)).setText("电话打不通");
		AppDriver.click(info.commentPopup.getContentView().findViewById(R.id.tv_confirm));
		assertEquals("报错完成", ShadowToast.getTextOfLatestToast());
		// Toasts are cleared so the second assertion cannot pass on the first toast.
		ShadowToast.reset();
		CourseInfoActivity course = session("C001", "T002");
		AppDriver.click(course.findViewById(R.id.tv_course_errorCorrection));
		AppDriver.click(course.photoPopup.getContentView().findViewById(R.id.tv_correction_phone));
		((EditText) course.commentPopup.getContentView().findViewById(R.id.et_correction)).setText("0755-86009999");
		AppDriver.click(course.commentPopup.getContentView().findViewById(R.id.tv_confirm));
		assertEquals("报错完成", ShadowToast.getTextOfLatestToast());
		// Each report is stored as the venue or course id, a type field and the typed text.
		assertEquals(Arrays.asList("G001|03|电话打不通", "C001|03|0755-86009999"), VenueTestAccess.reports(AppDriver.backend(), me));
	}

	@Test
	public void aComplaintAboutAMemberNeedsItsReasonThenIsSent() {
		member("13800000613");
		Activity complain = AppDriver.start(SpecificComplaintReasonActivity.class, new Intent().putExtra("userId", "10001"));
		// With no reason typed, the send does nothing and the screen stays open.
		AppDriver.click(complain.findViewById(R.id.tv_post_complaint_reason));
		assertFalse(complain.isFinishing());
		((EditText) complain.findViewById(R.id.et_complaint_reason)).setText("虚假信息");
		AppDriver.click(complain.findViewById(R.id.tv_post_complaint_reason));
		assertEquals("举报成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(complain.isFinishing());
	}

	@Test
	public void callingTheVenueOpensTheDialerWithItsNumber() {
		member("13800000609");
		VenueInfoActivity info = venue("G002");
		AppDriver.click(info.findViewById(R.id.ib_venue_callphone));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The dialog's call button starts ACTION_CALL with the venue's number as a tel: URI.
		AppDriver.click(dialog.findViewById(R.id.bt_call_phone_open));
		Intent call = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0755-83005678", call.getDataString());
	}

	@Test
	public void theMapShowsTheVenueAndHandsItToAnInstalledMapApp() {
		member("13800000610");
		VenueInfoActivity info = venue("G001");
		AppDriver.click(info.findViewById(R.id.tv_venue_address));
		Activity map = AppDriver.next();
		assertEquals(GaoDeMapActivity.class, map.getClass());
		assertTrue(AppDriver.texts(map).containsAll(Arrays.asList("南山活力健身中心", "深圳市南山区科技园南路88号")));
		AppDriver.click(map.findViewById(R.id.bt_view_line));
		// With no map app installed, only the install-a-map toast appears; once the package is
		// installed, a chooser lists it.
		assertEquals("请安装常用地图APP", ShadowToast.getTextOfLatestToast());
		PackageInfo amap = new PackageInfo();
		amap.packageName = "com.autonavi.minimap";
		shadowOf(map.getPackageManager()).installPackage(amap);
		AppDriver.click(map.findViewById(R.id.bt_view_line));
		AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(chooser).clickOnItem(0);
		Intent open = shadowOf(map).getNextStartedActivity();
		assertEquals("com.autonavi.minimap", open.getPackage());
		// The map app's URI carries the venue name and its latitude and longitude.
		assertTrue(open.getDataString(), open.getDataString().contains("poiname=南山活力健身中心&lat=22.5405&lon=113.953"));
	}

	@Test
	public void aReviewNeedsTextAndStarsThenListsUnderTheCourse() {
		String me = member("13800000611");
		Activity all = AppDriver.start(AllCommnetsActivity.class, new Intent().putExtra("courseId", "C002").putExtra("venueOrCourse", 46));
		AppDriver.click(all.findViewById(R.id.ib_post_comment));
		Activity post = AppDriver.next();
		assertEquals(PostCommentActivity.class, post.getClass());
		// The checks run in order: empty text is refused first, then a missing rating.
		AppDriver.click(post.findViewById(R.id.bt_commit_comment));
		assertEquals("还没写评论内容", ShadowToast.getTextOfLatestToast());
		((EditText) post.findViewById(R.id.et_comment_content)).setText("老师很专业");
		AppDriver.click(post.findViewById(R.id.bt_commit_comment));
		assertEquals("还没评分", ShadowToast.getTextOfLatestToast());
		RatingBar stars = (RatingBar) post.findViewById(R.id.rb_commentRating);
		// The listener is called directly with 4.5 stars from the user, and the review is stored
		// as 9.0, twice the star count.
		stars.getOnRatingBarChangeListener().onRatingChanged(stars, 4.5f, true);
		AppDriver.click(post.findViewById(R.id.bt_commit_comment));
		assertEquals("评论发布成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("course|C002|9.0|老师很专业"), VenueTestAccess.remarks(AppDriver.backend(), me));
		// The list screen is opened again with the same intent so it reloads and shows the new
		// review.
		all = AppDriver.start(AllCommnetsActivity.class, all.getIntent());
		assertTrue(AppDriver.texts(all).toString(), AppDriver.texts(all).contains("老师很专业"));
	}

	@Test
	public void myReservationsListTheBookingAndCancelOne() {
		String me = member("13800000612");
		book(session("C001", "T004"), R.id.bt_course_order);
		Activity mine = AppDriver.start(MyOrderActivity.class, new Intent().putExtra("fromwhere", "ChangguanYuejian"));
		assertTrue(AppDriver.texts(mine).toString(), AppDriver.texts(mine).contains("晨间流瑜伽"));
		AppDriver.click(mine.findViewById(R.id.bt_my_close_order));
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Cancelling sits on the dialog's negative button.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppDriver.settle();
		assertEquals("场馆取消成功", ShadowToast.getTextOfLatestToast());
		// The record stays, now ending in 02 instead of the 01 a new course booking has.
		assertEquals(Arrays.asList("02|G001|T004|09:00-10:00|02"), VenueTestAccess.bookings(AppDriver.backend(), me));
	}
}
