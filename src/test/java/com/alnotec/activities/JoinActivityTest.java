/*
 * Robolectric tests that walk an activity from sign-up to approval on the detail and
 * member-management screens, against the backend that AppDriver provides. Each test does the same
 * steps first. It creates an activity as the creator and takes its id from the eighth
 * pipe-separated field of the backend's last record. It then registers a joiner, and the saved
 * session moves between the two members through member() and login(). The checks cover screen
 * texts, the toasts that click() returns, and the applicant's status code as the backend stores
 * it.
 */
package com.alnotec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alnotec.AppDriver;
import com.alnotec.R;
import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.UserInfoLoader;
import com.alnotec.view.my.function.MyActiviyActivity;
import com.alnotec.view.socialbusiness.friendcircle.activity.ActivityDetailActivity;
import com.alnotec.view.socialbusiness.friendcircle.activity.ActivityMemberManagementActivity;
import com.alnotec.view.socialbusiness.friendcircle.activity.TakePartInUserListActivity;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.ActivityTestAccess;

@RunWith(RobolectricTestRunner.class)
public class JoinActivityTest {

	/**
	 * The returned backend is discarded; the call is made before every test so the backend exists
	 * before any screen starts.
	 */
	@Before
	public void backend() {
		AppDriver.backend();
	}

	/** A member registered with a nickname and saved on the device; returns the member id. */
	static String member(String phone, String nickName) {
		CreateActivityTest.member(phone);
		AppDriver.backend().store().memberByPhone(phone).nickName = nickName;
		return AppConfig.UserSession.getMemberId();
	}

	/** Logs in again as the member, as LoginActivity saves a login. */
	static void login(String phone) throws Exception {
		Activity any = Robolectric.buildActivity(Activity.class).setup().get();
		JSONObject data = new JSONObject().put("name", phone).put("password", "abc123");
		JSONObject answer = new ServerRequester().postRequest(any, "/inter/member_login.action", "", data, new JSONObject(),
				"MEMBER0002", "");
		UserInfoLoader.parseUserEntity(any, answer, phone, "abc123", "Login");
	}

	static ActivityDetailActivity detail(String id) {
		return AppDriver.start(ActivityDetailActivity.class, new Intent().putExtra("twitterId", id));
	}

	/**
	 * Toasts are reset first, so the text returned belongs to this click and never to an earlier
	 * one. AppDriver.settle() runs the pending work, so server answers and their toasts arrive
	 * before the read.
	 */
	static String click(Activity a, int id) {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		AppDriver.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * After the only applicant has been passed and no row is checked, pressing the reject button
	 * gets the missing-parameter toast, and the stored status stays at the passed value 01.
	 */
	@Test
	public void aButtonTappedWithNothingCheckedAfterAnAuditAuditsNoOne() throws Exception {
		member("13800004113", "活动发起人");
		CreateActivityTest.create("网球约起来", 2);
		// Field 7 of the backend's last record, split on "|", is the activity id that the detail
		// screen expects as twitterId.
		String id = ActivityTestAccess.last(AppDriver.backend()).split("\\|")[7];
		String joiner = member("13800004114", "报名的人");
		assertEquals("预定成功!", click(detail(id), R.id.ib_activity_defail_order));
		login("13800004113");
		detail(id).findViewById(R.id.tv_member_management).performClick();
		// The click starts the management screen, and AppDriver.next() returns that started
		// activity.
		ActivityMemberManagementActivity manage = (ActivityMemberManagementActivity) AppDriver.next();
		manage.findViewById(R.id.tv_member_management).performClick();
		ListView rows = ((PullToRefreshListView) manage.findViewById(R.id.lv_member_management)).getRefreshableView();
		AppDriver.settle();
		// The view for the last adapter position is built and its checkbox is tapped. With one
		// applicant, this is that applicant's row.
		rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).findViewById(R.id.ib_check).performClick();
		assertEquals("操作成功,刷新数据！", click(manage, R.id.tv_management_pass));
		// After the pass the selection is gone, so the second action has nothing checked.
		manage.findViewById(R.id.tv_member_management).performClick();
		assertEquals("参数缺失", click(manage, R.id.tv_management_passno));
		assertEquals("01", ActivityTestAccess.applyStatus(AppDriver.backend(), id, joiner));
	}

	@Test
	public void signUpThenTheCreatorPassesTheApplicantAndBothSeeTheirActivities() throws Exception {
		member("13800004111", "活动发起人");
		CreateActivityTest.create("羽毛球约起来", 2);
		String id = ActivityTestAccess.last(AppDriver.backend()).split("\\|")[7];
		String joiner = member("13800004112", "报名的人");

		// detail, praise and a comment
		ActivityDetailActivity page = detail(id);
		// The creator's nickname shows only because member() wrote it to the store, and the
		// sign-up count starts at 0.
		assertTrue(AppDriver.texts(page).toString(), AppDriver.texts(page).containsAll(java.util.Arrays.asList(
				"活动发起人", "羽毛球约起来", "健身", "免费", "羽毛球约起来 详情", " 新手友好 ", " 夜跑 ", "报名人数（0）")));
		click(page, R.id.ll_praise);
		assertTrue(AppDriver.texts(page).contains("1个赞"));
		// With no sign-ups, tapping the count shows a toast instead of opening the list.
		assertEquals("尚无人报名", click(page, R.id.rl_takepartin_count));
		page.findViewById(R.id.ll_comment).performClick();
		Activity comment = AppDriver.next();
		((android.widget.EditText) comment.findViewById(R.id.et_send_twitter_comment)).setText("我也来");
		click(comment, R.id.bt_send_twitter_comment);
		// A freshly started detail screen shows the comment, which proves it was stored at the
		// backend and not only drawn locally.
		assertTrue(AppDriver.texts(detail(id)).contains("我也来"));

		// sign up
		assertEquals("预定成功!", click(page, R.id.ib_activity_defail_order));
		assertFalse(page.findViewById(R.id.ib_activity_defail_order).isClickable());
		// Code 03 is the status right after signing up; it becomes 01 once the creator passes the
		// applicant.
		assertEquals("03", ActivityTestAccess.applyStatus(AppDriver.backend(), id, joiner));

		// who signed up
		page = detail(id);
		assertTrue(AppDriver.texts(page).contains("报名人数（1）"));
		page.findViewById(R.id.rl_takepartin_count).performClick();
		Activity who = AppDriver.next();
		assertEquals(TakePartInUserListActivity.class, who.getClass());
		assertTrue(AppDriver.texts(who).toString(), AppDriver.texts(who).contains("报名的人"));

		// the creator passes the applicant
		login("13800004111");
		page = detail(id);
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_creater_things).getVisibility());
		assertEquals("删除", ((android.widget.TextView) page.findViewById(R.id.tv_delete_activity)).getText().toString());
		page.findViewById(R.id.tv_member_management).performClick();
		ActivityMemberManagementActivity manage = (ActivityMemberManagementActivity) AppDriver.next();
		assertTrue(AppDriver.texts(manage).toString(), AppDriver.texts(manage).contains("待审核"));
		// Pressing pass with no row checked gets the missing-parameter toast and changes nothing.
		assertEquals("参数缺失", click(manage, R.id.tv_management_pass));
		manage.findViewById(R.id.tv_member_management).performClick();
		ListView rows = ((PullToRefreshListView) manage.findViewById(R.id.lv_member_management)).getRefreshableView();
		AppDriver.settle();
		rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).findViewById(R.id.ib_check).performClick();
		assertEquals("操作成功,刷新数据！", click(manage, R.id.tv_management_pass));
		assertTrue(AppDriver.texts(manage).toString(), AppDriver.texts(manage).contains("已通过"));
		assertEquals("01", ActivityTestAccess.applyStatus(AppDriver.backend(), id, joiner));

		MyActiviyActivity mine = AppDriver.start(MyActiviyActivity.class, new Intent());
		mine.findViewById(R.id.ll_i_create).performClick();
		AppDriver.settle();
		assertTrue(AppDriver.texts(mine).toString(), AppDriver.texts(mine).contains("羽毛球约起来"));

		// the applicant sees the activity joined and passed
		login("13800004112");
		assertFalse(detail(id).findViewById(R.id.ib_activity_defail_order).isClickable());
		mine = AppDriver.start(MyActiviyActivity.class, new Intent());
		assertTrue(AppDriver.texts(mine).toString(), AppDriver.texts(mine).containsAll(java.util.Arrays.asList("羽毛球约起来", "已审核")));
		((PullToRefreshListView) mine.findViewById(R.id.lv_my_activity_create)).getRefreshableView().performItemClick(null, 1, 0);
		Intent open = shadowOf(mine).getNextStartedActivity();
		assertEquals(ActivityDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(id, open.getStringExtra("twitterId"));
	}
}
