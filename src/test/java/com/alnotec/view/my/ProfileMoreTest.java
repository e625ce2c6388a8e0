/*
 * Robolectric tests edit the logged-in member's profile through screens reached from
 * PersonalInformationActivity: home area, signature, hobbies, intro, and sharing the invite code.
 * Most tests open a row with ProfileTest.row, drive the screen that row starts, and then check the
 * toast, that the screen is finishing, and the field saved on the backend's Store.Member. tapItem
 * is shared with MyPostsTest. shares reads back what the backend recorded for the sharing test.
 */
package com.alnotec.view.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alnotec.AppDriver;
import com.alnotec.R;
import com.alnotec.util.AppConfig;
import com.alnotec.view.my.edituserinfo.EditSignActivity;
import com.alnotec.view.my.edituserinfo.HobbyActivity;
import com.alnotec.view.my.edituserinfo.PersonalIntroActivity;
import com.alnotec.view.my.function.MyPostionActivity;
import com.alnotec.view.my.function.PreferentialCodeActivity;

import backend.Store;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My profile: home area, signature, hobbies, intro, invite code. */
@RunWith(RobolectricTestRunner.class)
public class ProfileMoreTest {
	/**
	 * The backend record of the member logged in by login, checked after each edit.
	 */
	Store.Member me;

	@Before
	public void login() {
		me = ProfileTest.member("secret02");
	}

	/** Taps item i of a list or grid as a person would (after the app's fast-click pause). */
	static void tapItem(final AdapterView<?> list, final int i) {
		// A child exists only for positions that are laid out. Otherwise the adapter builds a
		// fresh view, so a position that is off screen can still be tapped.
		final View item = list.getChildAt(i) != null ? list.getChildAt(i) : list.getAdapter().getView(i, null, list);
		// AppDriver.click takes a View. A throwaway View whose performClick fires the item click
		// lets list taps go through the same pause as button taps.
		AppDriver.click(new View(list.getContext()) {
			@Override
			public boolean performClick() {
				// Passes i as both the position and the id.
				return list.performItemClick(item, i, i);
			}
		});
	}

	@Test
	public void chooseMyHomeArea() {
		AppConfig.city = "深圳市"; // where the location stand-in put the member
		PersonalInformationActivity profile = AppDriver.start(PersonalInformationActivity.class, new Intent());
		// Row 5 of the profile list opens the home area screen.
		ProfileTest.row(profile, 5);
		MyPostionActivity position = (MyPostionActivity) AppDriver.next();
		// Confirming before anything is chosen is refused with a toast.
		AppDriver.click(position.findViewById(R.id.tv_my_position_confirm));
		assertEquals("选一个所在地！", ShadowToast.getTextOfLatestToast());
		AdapterView<?> grid = (AdapterView<?>) position.findViewById(R.id.gv_position);
		// The grid offers four areas of the city set above, one of them 南山区.
		assertEquals(4, grid.getAdapter().getCount());
		assertTrue(AppDriver.texts(position).contains("南山区"));
		// Tapping position 2 and then confirming saves that area's id to the member; the test
		// expects 440305.
		tapItem(grid, 2);
		AppDriver.click(position.findViewById(R.id.tv_my_position_confirm));
		assertEquals("所在地设置成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(position.isFinishing());
		assertEquals("440305", me.locationAreaId);
	}

	@Test
	public void editMySignatureUpTo30Characters() {
		PersonalInformationActivity profile = AppDriver.start(PersonalInformationActivity.class, new Intent());
		// Row 8 opens the signature editor.
		ProfileTest.row(profile, 8);
		EditSignActivity sign = (EditSignActivity) AppDriver.next();
		ProfileTest.type(sign, R.id.et_comment_content, "每天跑五公里");
		// The counter shows how many characters are left out of 30: with six typed, 30 − 6 = 24.
		assertEquals("24", ProfileTest.text(sign, R.id.tv_textlength));
		// Thirty-two characters are typed here. The field keeps only 30, and the counter drops to
		// 0.
		ProfileTest.type(sign, R.id.et_comment_content, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多出");
		assertEquals(30, ProfileTest.text(sign, R.id.et_comment_content).length());
		assertEquals("0", ProfileTest.text(sign, R.id.tv_textlength));
		// The text is set back to a short value before committing, so the saved signature can be
		// compared with a known string.
		ProfileTest.type(sign, R.id.et_comment_content, "每天跑五公里");
		AppDriver.click(sign.findViewById(R.id.tv_commit_sign));
		assertEquals("签名设置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(sign.isFinishing());
		assertEquals("每天跑五公里", me.signature);
	}

	@Test
	public void editMyHobbiesWithinTheLimit() {
		// Preset so that the screen opens with one hobby already chosen.
		me.hobbyIds.add("1"); // 跑步, held already
		PersonalInformationActivity profile = AppDriver.start(PersonalInformationActivity.class, new Intent());
		ProfileTest.row(profile, 9);
		HobbyActivity hobbies = (HobbyActivity) AppDriver.next();
		// The profile screen passes selectNum 10 as the most hobbies that may be chosen.
		assertEquals("10", hobbies.getIntent().getStringExtra("selectNum"));
		AdapterView<?> grid = (AdapterView<?>) hobbies.findViewById(R.id.gv_hobby);
		assertEquals(6, grid.getAdapter().getCount());
		tapItem(grid, 0); // 跑步 off
		tapItem(grid, 2); // 瑜伽
		tapItem(grid, 3); // 游泳
		AppDriver.click(hobbies.findViewById(R.id.tv_hobby_save));
		assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(hobbies.isFinishing());
		// Turning off position 0 and turning on 2 and 3 leaves only ids 3 and 4, that is position
		// + 1.
		assertTrue(me.hobbyIds.contains("3") && me.hobbyIds.contains("4") && me.hobbyIds.size() == 2);
		// a caller that allows two: the third choice only opens the limit dialog
		hobbies = AppDriver.start(HobbyActivity.class, new Intent(hobbies.getIntent()).putExtra("selectNum", "2"));
		grid = (AdapterView<?>) hobbies.findViewById(R.id.gv_hobby);
		tapItem(grid, 1); // 健身, beside 跑步 that the intent names
		tapItem(grid, 2);
		// With two already chosen, the tap on position 2 would be a third choice, so the screen
		// shows the limit dialog instead.
		AlertDialog limit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您最多只能选择2项", ((TextView) limit.findViewById(R.id.tv_regist_option_prompt)).getText().toString());
		// Closing the dialog and saving keeps the two choices.
		limit.findViewById(R.id.ib_regist_option_determine).performClick();
		AppDriver.click(hobbies.findViewById(R.id.tv_hobby_save));
		// A TreeSet sorts the ids, so the check does not depend on the order hobbyIds holds them
		// in.
		assertEquals("[1, 2]", new java.util.TreeSet<String>(me.hobbyIds).toString());
	}

	@Test
	public void editMyPersonalIntro() {
		me.resume = "旧简介";
		PersonalInformationActivity profile = AppDriver.start(PersonalInformationActivity.class, new Intent());
		// Row 10 opens the intro editor, which starts with the saved resume.
		ProfileTest.row(profile, 10);
		PersonalIntroActivity intro = (PersonalIntroActivity) AppDriver.next();
		assertEquals("旧简介", ProfileTest.text(intro, R.id.et_personal_intro));
		ProfileTest.type(intro, R.id.et_personal_intro, "五年跑龄，喜欢越野跑。");
		AppDriver.click(intro.findViewById(R.id.tv_personal_intro_commit));
		assertEquals("简介设置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(intro.isFinishing());
		assertEquals("五年跑龄，喜欢越野跑。", me.resume);
	}

	@Test
	public void viewAndShareMyInviteCode() throws Exception {
		PersonalInformationActivity profile = AppDriver.start(PersonalInformationActivity.class, new Intent());
		// Row 7 opens the invite code screen.
		ProfileTest.row(profile, 7);
		PreferentialCodeActivity code = (PreferentialCodeActivity) AppDriver.next();
		// The code is YQ followed by the member id.
		assertEquals("YQ" + me.id, ProfileTest.text(code, R.id.tv_Preferential_code));
		assertTrue(code.findViewById(R.id.tv_Preferential_code).isShown());
		assertEquals("好友注册时填写您的邀请码，即可获得优惠券。", ProfileTest.text(code, R.id.tv_current_info));
		// WeChat: its answer comes back through the app's callback screen, which sends the broadcast "34"
		AppDriver.click(code.findViewById(R.id.img_preferential_wechat));
		// AppDriver.wechatAnswer supplies that reply.
		AppDriver.wechatAnswer();
		// QQ (not installed): the share ends as cancelled, nothing is reported
		AppDriver.click(code.findViewById(R.id.img_preferential_qq));
		assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
		// Weibo: its answer comes back to the activity
		AppDriver.click(code.findViewById(R.id.img_preferential_weibo));
		// A Weibo response with errCode 0 is passed straight to onResponse, which should show the
		// success toast.
		com.sina.weibo.sdk.api.share.BaseResponse answer = new com.sina.weibo.sdk.api.share.BaseResponse();
		answer.errCode = 0;
		code.onResponse(answer);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// until polls for the backend's records. QQ reported nothing, so two ways are expected, 01
		// and then 04.
		assertTrue(AppDriver.until(() -> shares().length() == 2));
		assertEquals("[\"01\",\"04\"]", shares().toString());
	}

	/** The share ways the backend recorded for me. */
	private org.json.JSONArray shares() {
		org.json.JSONArray ways = new org.json.JSONArray();
		// Iterates while holding the store's lock, so it does not race with code that synchronizes
		// on the store while adding records.
		synchronized (AppDriver.backend().store()) {
			for (JSONObject s : AppDriver.backend().store().shares) {
				// The store holds records for every member, so only this member's records are
				// kept.
				if (s.optString("memberId").equals(me.id)) {
					ways.put(s.optString("shareWay"));
				}
			}
		}
		return ways;
	}
}
