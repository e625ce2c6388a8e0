/*
 * Each test drives one screen that the app itself never opens, starting it with an explicit intent
 * against the in-process backend Store. member() first creates and saves a fresh member, and the
 * test then types, clicks and feeds activity results back through Robolectric's shadows. It checks
 * both the screen and the Store objects. The static counter next is shared by all tests in the
 * class, so every call yields a different phone, and bindPhoneWithPassword draws from it too.
 */
package com.alnotec.view.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnotec.AppDriver;
import com.alnotec.R;
import com.alnotec.util.AppConfig;
import com.alnotec.view.MainActivity;
import com.alnotec.view.my.function.EditImgHeadActivity;
import com.alnotec.view.my.function.MyMessageActivity;
import com.alnotec.view.my.function.MyWealthActivity;
import com.alnotec.view.my.function.wealth.CloseDetailActivity;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshListView;

import backend.Store;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The screens that nothing in the app opens, each started by an explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class UnusedScreensTest {
	/**
	 * Only grows while the class runs; member() turns it into the last two digits of each phone.
	 */
	private static int next = 1;

	/** A new member with a phone of mine (1380000 57xx), saved on the device as after a log in. */
	static Store.Member member() {
		// With next at 3 this gives "13800005703"; %02d pads the suffix to two digits.
		String phone = String.format("138000057%02d", next++);
		// savedMember needs an Activity, so a bare one is set up just to host the call.
		AppDriver.savedMember(Robolectric.setupActivity(Activity.class), phone, "secret57");
		// Later assertions read this object's fields after the screens act, so the tests rely on
		// it reflecting the Store's changes.
		return AppDriver.backend().store().memberByPhone(phone);
	}

	static void type(Activity a, int id, String text) {
		EditText field = (EditText) a.findViewById(id);
		field.setText(text);
		// Marks the field as the activity's focused view, as a tap on it would.
		shadowOf(a).setCurrentFocus(field);
	}

	@Test
	public void realPhotoIsPickedCroppedAndSentForChecking() throws Exception {
		Store.Member me = member();
		EditImgHeadActivity a = AppDriver.start(EditImgHeadActivity.class, new Intent());
		View edit = a.findViewById(R.id.bt_edit_img_head);
		assertTrue(edit.isShown()); // status 01: no photo yet
		AppDriver.click(edit);
		// The popup is read by reflection because the activity holds it in a private field; see
		// popup().
		AppDriver.click(popup(a).getContentView().findViewById(R.id.btn_pick_photo));
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		// Answering the pick request with a content uri is what makes the screen start the crop
		// request read next.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		// The directory is created before the crop result arrives, so the screen has somewhere to
		// write the cropped image.
		new File(AppConfig.imageDir).mkdirs();
		// The crop answer carries a 30 by 30 bitmap in the "data" extra.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
		// The upload finishes off the main thread, so the test polls until the edit button hides
		// instead of checking at once.
		assertTrue(AppDriver.until(() -> edit.getVisibility() == View.GONE));
		assertEquals("02", me.realPhotoStatus);
		// The stored file name is the part after the last slash, so "a/b/x.jpg" is looked up as
		// "x.jpg".
		assertTrue(AppDriver.backend().store().file(me.realPhoto.substring(me.realPhoto.lastIndexOf('/') + 1)) != null);
	}

	static com.alnotec.widget.PhotoPopup popup(EditImgHeadActivity a) throws Exception {
		java.lang.reflect.Field f = EditImgHeadActivity.class.getDeclaredField("popupWindow");
		f.setAccessible(true);
		return (com.alnotec.widget.PhotoPopup) f.get(a);
	}

	@Test
	public void coachIncomeWithItsSettlementsAndDetails() throws Exception {
		Store.Member payer = member();
		// The nickname is set so the settled-detail screen can be checked for it below.
		payer.nickName = "学员57";
		Store.Member coach = member();
		Store st = AppDriver.backend().store();
		// Two reserves of 150 each give a total income of 300.00.
		String[] ids = { "r57a", "r57b" };
		for (String id : ids) {
			Store.Reserve res = new Store.Reserve();
			res.id = id;
			res.memberId = payer.id;
			res.coachId = coach.id;
			res.num = 2;
			res.totalCost = 150;
			res.status = "02";
			st.reserves.put(id, res);
		}
		// The settlement lists only r57a, so r57b stays unsettled and makes up the pending 150.00.
		st.treasures.add(new JSONObject().put("id", "t57").put("coachId", coach.id).put("closeTime", "2026-12-01 10:00")
				.put("amount", "150.00").put("reserveIds", new JSONArray().put("r57a")));
		MyWealthActivity a = AppDriver.start(MyWealthActivity.class, new Intent());
		assertEquals("300.00", ((TextView) a.findViewById(R.id.tv_income_total)).getText().toString());
		assertEquals("150.00", ((TextView) a.findViewById(R.id.tv_to_be_close)).getText().toString());
		assertTrue(a.findViewById(R.id.ll_page_content).isShown());
		ListView log = ((PullToRefreshListView) a.findViewById(R.id.lv_close_log)).getRefreshableView();
		assertTrue(AppDriver.texts(a).contains("2026-12-01 10:00"));
		log.performItemClick(null, 1, 1);
		CloseDetailActivity detail = (CloseDetailActivity) AppDriver.next();
		assertTrue(AppDriver.texts(detail).contains("已结算明细"));
		assertTrue(AppDriver.texts(detail).contains("昵称: 学员57"));
		// The pending row on the same wealth screen opens the detail activity again, this time for
		// unsettled items.
		AppDriver.click(a.findViewById(R.id.rl_to_be_close));
		CloseDetailActivity tobe = (CloseDetailActivity) AppDriver.next();
		assertTrue(AppDriver.texts(tobe).contains("未结算明细"));
		assertTrue(AppDriver.texts(tobe).contains("金额: ￥150.00"));
	}

	@Test
	public void messageCentreShowsTheUnreadCounts() {
		Store.Member fan = member();
		Store.Member me = member();
		// The second member is the one saved last, so the session belongs to it, and the follow
		// from the first member gives it one new follower.
		AppDriver.backend().store().follow(fan.id, me.id);
		MyMessageActivity a = AppDriver.start(MyMessageActivity.class, new Intent());
		TextView friends = (TextView) a.findViewById(R.id.tv_red_add_friend);
		assertEquals(View.VISIBLE, friends.getVisibility());
		assertEquals("1", friends.getText().toString());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_red_comment).getVisibility());
	}

	@Test
	public void bindPhoneWithPassword() {
		Store.Member me = member();
		// Adding 90 keeps this phone apart from the ones member() makes; with next at 4 it is
		// "13800005794".
		String phone = String.format("138000057%02d", 90 + next++);
		com.alnotec.view.my.edituserinfo.BindingPhoneActivity a = AppDriver
				.start(com.alnotec.view.my.edituserinfo.BindingPhoneActivity.class, new Intent());
		type(a, R.id.et_binding_phone, phone);
		AppDriver.click(a.findViewById(R.id.bt_binding_verification));
		// The verification code is read from the backend after the send button asked for it.
		type(a, R.id.et_binding_verificationcode, AppDriver.backend().lastSmsCode(phone));
		type(a, R.id.et_binding_newpassword, "bound5757");
		type(a, R.id.et_binding_renewpassword, "bound5757");
		AppDriver.click(a.findViewById(R.id.bt_binding_submit));
		assertEquals("手机号绑定成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// The logged-in member's own record takes the new phone and password.
		assertEquals(phone, me.telephone);
		assertEquals("bound5757", me.password);
	}

	@Test
	public void bindingScreenLogsInWithAnSmsCode() {
		Store.Member me = member();
		com.alnotec.view.loginandregist.BindingPhoneActivity a = AppDriver
				.start(com.alnotec.view.loginandregist.BindingPhoneActivity.class, new Intent().putExtra("type", "Login"));
		type(a, R.id.et_fast_phone, me.telephone);
		AppDriver.click(a.findViewById(R.id.tv_verification));
		type(a, R.id.et_fast_verificationcode, AppDriver.backend().lastSmsCode(me.telephone));
		AppDriver.click(a.findViewById(R.id.ib_fast_login_submit));
		// A successful login opens MainActivity and finishes this screen.
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertEquals(me.id, AppConfig.UserSession.getMemberId());
	}
}
