/*
 * Drives CreateActivityActivity as a user would. Each helper opens one field's picker (a popup, a
 * chooser screen or the map), fills it in and hands the result back to the create screen. create()
 * chains the helpers in the order publish checks the fields, so one call yields a stored activity.
 * The tests check what the backend stored, the friends feed, map search and tap-to-pick, and
 * publish's field-by-field messages.
 */
package com.alnotec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnotec.AppDriver;
import com.alnotec.R;
import com.alnotec.view.MainActivity;
import com.alnotec.view.socialbusiness.createactivity.CreateActivityActivity;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshListView;
import com.amap.api.maps.MapView;

import java.io.File;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.ActivityTestAccess;

@RunWith(RobolectricTestRunner.class)
public class CreateActivityTest {

	@Before
	public void backend() {
		AppDriver.backend();
	}

	/**
	 * A bare Activity serves only as the context for registration; every member gets the password
	 * "abc123".
	 */
	static Activity member(String phone) {
		Activity any = Robolectric.buildActivity(Activity.class).setup().get();
		AppDriver.savedMember(any, phone, "abc123");
		return any;
	}

	static PopupWindow popup() {
		// Each helper reads this right after the click that opens its popup, so it is that field's
		// popup.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static String publish(CreateActivityActivity a) {
		// Because of the reset, a null result means publish showed no toast.
		ShadowToast.reset();
		a.findViewById(R.id.bt_publish).performClick();
		AppDriver.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Picks a picture from the gallery and crops it to 800 x 800, as the system cropper would. */
	static void photo(CreateActivityActivity a) throws Exception {
		a.findViewById(R.id.rl_pics).performClick();
		popup().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		File picked = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"));
		// The picked file goes back as the gallery result, and the app responds by starting the
		// system cropper.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The app reads the crop from its "output" URI, so the test writes an image there as the
		// cropper would before returning RESULT_OK.
		jpeg(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
	}

	static File jpeg(File file) throws Exception {
		// The parent directory is created so that a crop path in a directory that does not exist
		// yet can still be written.
		file.getParentFile().mkdirs();
		// Desktop ImageIO writes a real 800 x 800 black JPEG on the JVM.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(800, 800, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	static String theme(CreateActivityActivity a, String text) {
		a.findViewById(R.id.rl_theme).performClick();
		PopupWindow p = popup();
		((EditText) p.getContentView().findViewById(R.id.et_theme)).setText(text);
		ShadowToast.reset();
		p.getContentView().findViewById(R.id.bt_select_confirm).performClick();
		// Returns the confirm toast, or null when the theme is accepted.
		return ShadowToast.getTextOfLatestToast();
	}

	static String time(CreateActivityActivity a, int yearsAhead) {
		a.findViewById(R.id.rl_time).performClick();
		PopupWindow p = popup();
		Calendar c = Calendar.getInstance();
		DatePicker date = (DatePicker) p.getContentView().findViewById(R.id.datePicker1);
		// With yearsAhead 0 the time is today at 00:00, already past, which gives the too-early
		// message; with 1 it is the same date next year.
		date.updateDate(c.get(Calendar.YEAR) + yearsAhead, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		android.widget.TimePicker clock = (android.widget.TimePicker) p.getContentView().findViewById(R.id.timePicker1);
		clock.setHour(0);
		clock.setMinute(0);
		ShadowToast.reset();
		p.getContentView().findViewById(R.id.bt_select_confirm).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** The place tapped on the map (SelectMapPointActivity through the AMap stand-in). */
	static void place(CreateActivityActivity a) {
		a.findViewById(R.id.rl_spot).performClick();
		Intent started = shadowOf(a).peekNextStartedActivityForResult().intent;
		Activity map = AppDriver.next();
		android.view.View mapView = map.findViewById(R.id.map_select_map_point);
		// Down plus up at (10, 10) is a tap at that point on the map.
		mapView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		mapView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
		// Settling lets the tapped point's address arrive; confirming before that is refused, as
		// aTappedPlaceIsTakenOnlyOnceItsAddressHasArrived shows.
		AppDriver.settle();
		map.findViewById(R.id.bt_select_map_point).performClick();
		assertTrue(map.isFinishing());
		shadowOf(a).receiveResult(started, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
	}

	static void count(CreateActivityActivity a) {
		// AppDriver.click waits 510 ms before each tap, so the two taps clear the app's
		// half-second click guard. The popup's preset count is accepted as it stands.
		AppDriver.click(a.findViewById(R.id.rl_person_count));
		AppDriver.click(popup().getContentView().findViewById(R.id.bt_select_confirm));
	}

	/** Chooses the type at the grid position in ActivityTypeChooseActivity. */
	static void type(CreateActivityActivity a, int position) {
		a.findViewById(R.id.rl_type).performClick();
		Intent started = shadowOf(a).peekNextStartedActivityForResult().intent;
		Activity chooser = AppDriver.next();
		AbsListView grid = (AbsListView) chooser.findViewById(R.id.gv_course_type);
		// The grid position also serves as the item id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		shadowOf(a).receiveResult(started, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}

	/** Ticks the tags at the positions in ActivityTagChooseActivity. */
	static void tags(CreateActivityActivity a, int... positions) {
		a.findViewById(R.id.rl_tags).performClick();
		Intent started = shadowOf(a).peekNextStartedActivityForResult().intent;
		Activity chooser = AppDriver.next();
		AbsListView grid = (AbsListView) chooser.findViewById(R.id.gv_course_tag);
		for (int position : positions) {
			grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		}
		// Tags need this OK press, while a type returns after a single tap.
		chooser.findViewById(R.id.tv_choose_ok).performClick();
		shadowOf(a).receiveResult(started, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}

	/** Creates an activity of the saved member through the create screen; its title is the theme. */
	static void create(String title, int typePosition) throws Exception {
		// The steps follow the order in which publish checks its fields.
		CreateActivityActivity a = AppDriver.start(CreateActivityActivity.class, new Intent());
		photo(a);
		theme(a, title);
		time(a, 1);
		place(a);
		count(a);
		type(a, typePosition);
		// Positions 0 and 2 are stored as the tags "新手友好,夜跑".
		tags(a, 0, 2);
		((EditText) a.findViewById(R.id.et_activty_content_detail)).setText(title + " 详情");
		assertEquals("活动发布成功", publish(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void createdActivityIsStoredAndShowsInTheFriendsFeed() throws Exception {
		member("13800004101");
		create("周末一起夜跑", 2);
		String stored = ActivityTestAccess.last(AppDriver.backend());
		// The stored form is title|type|tags|content|min|max|costType|id: type position 2 becomes
		// code "03", and the untouched count popup gives 0 and 10. The trailing id differs each
		// time, hence contains rather than equals.
		assertTrue(stored, stored.contains("周末一起夜跑|03|新手友好,夜跑|周末一起夜跑 详情|0|10|02"));
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		main.findViewById(R.id.bt_hot_dyamic).performClick();
		AppDriver.settle();
		// The feed is read from the screen itself, unlike feed(), which builds each row.
		assertTrue(main.findViewById(R.id.lv_friends_circle) instanceof PullToRefreshListView);
		assertTrue(AppDriver.texts(main).toString(), AppDriver.texts(main).contains("周末一起夜跑"));
	}

	@Test
	public void aPlaceIsFoundByNameThenPickedByATapOnIt() {
		member("13800004103");
		// The map opens centred on the device position; the assertion below checks the longitude
		// 114.0579.
		AppDriver.deviceAt(22.5431, 114.0579, "深圳市");
		CreateActivityActivity a = AppDriver.start(CreateActivityActivity.class, new Intent());
		a.findViewById(R.id.rl_spot).performClick();
		Intent started = shadowOf(a).peekNextStartedActivityForResult().intent;
		Activity map = AppDriver.next();
		MapView mapView = (MapView) map.findViewById(R.id.map_select_map_point);
		assertEquals(114.0579, mapView.getMap().getCameraPosition().target.longitude, 1e-9);
		AutoCompleteTextView input = (AutoCompleteTextView) map.findViewById(R.id.at_select_map_point);
		input.setText("南山");
		AppDriver.settle();
		// Typing "南山" returns two search suggestions.
		assertEquals(2, input.getAdapter().getCount());
		input.showDropDown();
		// Committing completion 0 takes the first suggestion, which fills the input and moves the
		// camera to longitude 113.9530.
		input.onCommitCompletion(new android.view.inputmethod.CompletionInfo(0, 0, null));
		AppDriver.settle();
		assertEquals("南山活力健身中心", input.getText().toString());
		assertEquals(113.9530, mapView.getMap().getCameraPosition().target.longitude, 1e-9);
		// A lone UP at the centre picks the camera's target; the result carries latitude "22.5405"
		// as a string.
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, mapView.getWidth() / 2f, mapView.getHeight() / 2f, 0));
		AppDriver.settle();
		map.findViewById(R.id.bt_select_map_point).performClick();
		shadowOf(a).receiveResult(started, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		assertEquals("深圳市南山区科技园南路88号", ((TextView) a.findViewById(R.id.tv_spot)).getText().toString());
		assertEquals("22.5405", shadowOf(map).getResultIntent().getStringExtra("Latitude"));
	}

	@Test
	public void aTappedPlaceIsTakenOnlyOnceItsAddressHasArrived() {
		member("13800004104");
		AppDriver.deviceAt(22.5431, 114.0579, "深圳市");
		CreateActivityActivity a = AppDriver.start(CreateActivityActivity.class, new Intent());
		a.findViewById(R.id.rl_spot).performClick();
		Intent started = shadowOf(a).peekNextStartedActivityForResult().intent;
		Activity map = AppDriver.next();
		MapView mapView = (MapView) map.findViewById(R.id.map_select_map_point);
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, mapView.getWidth() / 2f, mapView.getHeight() / 2f, 0));
		map.findViewById(R.id.bt_select_map_point).performClick(); // before the tap's address arrives
		assertTrue(!map.isFinishing());
		// Confirming before the address arrives keeps the map screen open and shows this toast.
		assertEquals("您没有选择位置！", ShadowToast.getTextOfLatestToast());
		// After settling, the address has arrived and the same button is accepted.
		AppDriver.settle();
		map.findViewById(R.id.bt_select_map_point).performClick();
		assertTrue(map.isFinishing());
		shadowOf(a).receiveResult(started, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		assertTrue(((TextView) a.findViewById(R.id.tv_spot)).getText().toString().startsWith("深圳市"));
	}

	@Test
	public void publishChecksEachFieldInOrder() throws Exception {
		member("13800004102");
		CreateActivityActivity a = AppDriver.start(CreateActivityActivity.class, new Intent());
		// Each publish reports only the first missing field, so filling the fields one at a time
		// walks through every message in order.
		assertEquals("请选择活动图片", publish(a));
		photo(a);
		assertEquals("请选择活动主题", publish(a));
		a.findViewById(R.id.rl_theme).performClick();
		PopupWindow unset = popup();
		// The theme popup starts empty when no theme has been set.
		assertEquals("", ((EditText) unset.getContentView().findViewById(R.id.et_theme)).getText().toString());
		// Dismissing this popup means theme() reads a freshly opened one.
		unset.dismiss();
		assertEquals("请填写活动主题", theme(a, ""));
		// A two-character theme is refused; the five-character one below is accepted and shown.
		assertEquals("字数不足4", theme(a, "夜跑"));
		theme(a, "夜跑小分队");
		assertEquals("夜跑小分队", ((TextView) a.findViewById(R.id.tv_theme)).getText().toString());
		assertEquals("请选择活动开始时间", publish(a));
		// Today at 00:00 has already passed, so it is refused.
		assertEquals("活动开始时间选的太早啦~请重新选择", time(a, 0));
		time(a, 1);
		assertEquals("请选择活动地点", publish(a));
		place(a);
		assertEquals("请选择活动参与人数", publish(a));
		count(a);
		assertEquals("请选择活动类型", publish(a));
		type(a, 0);
		assertEquals("请选择活动标签", publish(a));
		// One tag is enough to pass the tag check.
		tags(a, 1);
		assertEquals("请输入活动描述详情", publish(a));
		// The detail is still empty, so publish refused and the screen stays open.
		assertTrue(!a.isFinishing());
	}
}
