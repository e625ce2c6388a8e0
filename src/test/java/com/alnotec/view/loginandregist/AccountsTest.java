/*
 * Drives the account screens under Robolectric against AppDriver's in-process backend: the guide,
 * SMS and password login, QQ and WeChat sign-in through static stubs, registration with its
 * profile steps, password recovery, logout, and the input and server error toasts. Most tests
 * create a member with AppDriver.savedMember and then clear or keep AppConfig.UserSession to
 * choose between a fresh login and an existing session. Screens the app starts are read back with
 * AppDriver.next, so drain is called before steps whose next screen matters. Results come from the
 * backend Store, the "userInfo" shared preferences, the session, and the latest toast.
 */
package com.alnotec.view.loginandregist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alnotec.AppDriver;
import com.alnotec.R;
import com.alnotec.model.ProductDetail;
import com.alnotec.util.AppConfig;
import com.alnotec.view.IndexGuideActivity;
import com.alnotec.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Accounts: the guide screen, log in, register, recover the password, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	/**
	 * The shared backend, read for SMS codes and to check the members the flows create or change.
	 */
	private BackendServer backend;

	@Before
	public void setUp() {
		backend = AppDriver.backend();
		// A new session object per test, so no token or member id is left from the previous test.
		AppConfig.UserSession = new ProductDetail();
	}

	/**
	 * Marks the field focused in both the view and the shadow activity before typing, so code that
	 * reads the current focus sees this field.
	 */
	private static void type(Activity activity, int id, String text) {
		EditText edit = (EditText) activity.findViewById(id);
		edit.requestFocus();
		shadowOf(activity).setCurrentFocus(edit);
		edit.setText(text);
	}

	private static void confirm() {
		// Presses the positive button of the latest alert dialog, the confirmation the logout
		// buttons open.
		AppDriver.click(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
	}

	/** Forgets the screens that the app asked for so far. */
	private static void drain() {
		// Empties the queue of started activities, so a later AppDriver.next returns a screen
		// opened after this point, not one opened while a screen was starting.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void guideLoadsTheCityAreasAndOpensRegisterAndLogin() {
		// The city must be set only while the guide starts; it is cleared again at once so later
		// tests do not inherit it.
		AppConfig.city = "深圳市";
		IndexGuideActivity guide = AppDriver.start(IndexGuideActivity.class, new Intent());
		AppConfig.city = "";
		// The area load is asynchronous, so the test waits for 5 entries, with "全城" first and
		// "南山区" at index 3.
		assertTrue(AppDriver.until(() -> AppConfig.areaList.size() == 5));
		assertEquals("全城", AppConfig.areaList.get(0).getTitle());
		assertEquals("南山区", AppConfig.areaList.get(3).getTitle());
		AppDriver.click(guide.findViewById(R.id.ib_index_regist));
		assertEquals(RegisteredAccountActivity.class, AppDriver.next().getClass());
		guide = AppDriver.start(IndexGuideActivity.class, new Intent());
		AppDriver.click(guide.findViewById(R.id.ib_index_login));
		assertEquals(LoginActivity.class, AppDriver.next().getClass());
	}

	@Test
	public void logInWithPhoneAndSmsCode() {
		AppDriver.savedMember(AppDriver.start(IndexGuideActivity.class, new Intent()), "13800017001", "secret1");
		// savedMember logs in, so the session is cleared to make the SMS login below do the work.
		AppConfig.UserSession = new ProductDetail();
		LoginActivity login = AppDriver.start(LoginActivity.class, new Intent());
		type(login, R.id.et_fast_phone, "13800017001");
		AppDriver.click(login.findViewById(R.id.tv_verification));
		// Reads the code the backend issued for this phone, in place of a text message.
		String code = backend.lastSmsCode("13800017001");
		assertNotNull(code);
		type(login, R.id.et_fast_verificationcode, code);
		AppDriver.click(login.findViewById(R.id.bt_login_submit));
		assertEquals(MainActivity.class, AppDriver.next().getClass());
		assertEquals(backend.store().memberByPhone("13800017001").id, AppConfig.UserSession.getMemberId());
		assertNotNull(AppConfig.UserSession.getToken());
	}

	@Test
	public void logInWithAccountAndPassword() {
		AppDriver.savedMember(AppDriver.start(IndexGuideActivity.class, new Intent()), "13800017002", "secret2");
		AppConfig.UserSession = new ProductDetail();
		FastLoginActivity login = AppDriver.start(FastLoginActivity.class, new Intent());
		type(login, R.id.et_login_name, "13800017002");
		type(login, R.id.et_login_password, "secret2");
		AppDriver.click(login.findViewById(R.id.ib_fast_login_submit));
		assertEquals("登陆成功", toast());
		assertEquals(MainActivity.class, AppDriver.next().getClass());
		// A password login saves the password under "userInfo" for later automatic logins.
		assertEquals("secret2", login.getSharedPreferences("userInfo", 0).getString("password", ""));
		assertEquals(backend.store().memberByPhone("13800017002").id, AppConfig.UserSession.getMemberId());
	}

	@Test
	public void qqSignInOfANewMemberGoesOnToTheProfileThenLogsStraightIn() {
		// A static stub answer for the QQ SDK; it is cleared in the finally block so other tests
		// see no QQ answer.
		com.tencent.tauth.Tencent.answerOpenId = "qq-openid-1701";
		try {
			IndexGuideActivity guide = AppDriver.start(IndexGuideActivity.class, new Intent());
			AppDriver.click(guide.findViewById(R.id.bt_index_login_qq));
			assertTrue(AppDriver.until(() -> "登陆成功".equals(toast())));
			Activity gender = AppDriver.next();
			assertEquals(RegisteredGenderActivity.class, gender.getClass());
			assertEquals("fast", gender.getIntent().getStringExtra("type"));
			// A QQ member is stored with busiId "01:" followed by the openid.
			assertEquals(backend.store().memberById(AppConfig.UserSession.getMemberId()).busiId, "01:qq-openid-1701");

			guide = AppDriver.start(IndexGuideActivity.class, new Intent());
			AppDriver.click(guide.findViewById(R.id.bt_index_login_qq));
			// The second sign-in with the same openid is asynchronous, so the test waits until
			// some screen has been started before reading it.
			assertTrue(AppDriver.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
			assertEquals(MainActivity.class, AppDriver.next().getClass());
		} finally {
			com.tencent.tauth.Tencent.answerOpenId = null;
		}
	}

	@Test
	public void qqSignInWithTheDeviceIdRefusedSaysTheLoginFailed() {
		AppDriver.refuseDeviceId();
		com.tencent.tauth.Tencent.answerOpenId = "qq-openid-1702";
		try {
			IndexGuideActivity guide = AppDriver.start(IndexGuideActivity.class, new Intent());
			AppDriver.click(guide.findViewById(R.id.bt_index_login_qq));
			assertTrue(AppDriver.until(() -> "登陆失败".equals(toast())));
			// After the refused device id the progress dialog must be closed again.
			assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		} finally {
			com.tencent.tauth.Tencent.answerOpenId = null;
		}
	}

	@Test
	public void weChatSignInOfANewMemberGoesOnToTheProfileThenLogsStraightIn() {
		// With no code answered, WeChat counts as cancelled and no screen is started.
		assertNull(weChatSignIn()); // cancelled in WeChat: nobody is logged in
		com.tencent.mm.sdk.openapi.WXAPIFactory.answerCode = "wx-code-1701";
		try {
			Activity gender = weChatSignIn();
			assertEquals(RegisteredGenderActivity.class, gender.getClass());
			assertEquals("fast", gender.getIntent().getStringExtra("type"));
			// A WeChat member is stored with busiId starting "02:o".
			assertTrue(backend.store().memberById(AppConfig.UserSession.getMemberId()).busiId.startsWith("02:o"));
			assertEquals(MainActivity.class, weChatSignIn().getClass());
		} finally {
			com.tencent.mm.sdk.openapi.WXAPIFactory.answerCode = null;
		}
	}

	/** WeChat's button on the guide, WeChat's answer through the app's callback screen, the guide again; the screen opened. */
	private static Activity weChatSignIn() {
		// A fresh guide built with ActivityController, so it can be paused and resumed like a
		// screen the user leaves for WeChat and returns to.
		ActivityController<IndexGuideActivity> guide = Robolectric.buildActivity(IndexGuideActivity.class).setup();
		AppDriver.click(guide.get().findViewById(R.id.bt_index_login_wechat));
		guide.pause();
		Activity answer = AppDriver.wechatAnswer();
		assertEquals(com.alnotec.wxapi.WXEntryActivity.class, answer.getClass());
		// WXEntryActivity must finish on its own before the guide resumes, else the guide would
		// come back before WeChat's answer was handled.
		assertTrue(AppDriver.until(answer::isFinishing));
		guide.resume();
		AppDriver.settle();
		return AppDriver.next();
	}

	@Test
	public void myTabWithoutSessionLogsInWithTheSavedPassword() {
		AppDriver.savedMember(AppDriver.start(IndexGuideActivity.class, new Intent()), "13800017004", "secret4");
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		// The session is cleared after MainActivity starts, so opening tab 4 has to log in again
		// from the saved password.
		AppConfig.UserSession = new ProductDetail();
		AppDriver.click(main.findViewById(R.id.tab_rb_4));
		assertTrue(AppDriver.until(() -> AppConfig.UserSession.getToken() != null));
		assertEquals(backend.store().memberByPhone("13800017004").id, AppConfig.UserSession.getMemberId());
		// That login is saved as LoginType "AutoLogin".
		assertEquals("AutoLogin", main.getSharedPreferences("userInfo", 0).getString("LoginType", ""));
	}

	@Test
	public void anUnknownTokenLogsInAgainOrSendsToTheGuide() throws Exception {
		AppDriver.savedMember(AppDriver.start(IndexGuideActivity.class, new Intent()), "13800017005", "secret5");
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		drain();
		// A response header with rspCode "1104", the case handled here as an unknown token.
		org.json.JSONObject expired = new org.json.JSONObject("{\"rspHeader\":{\"rspCode\":\"1104\"}}");
		com.alnotec.util.ResultCodeHandler.showResultMessage(expired, main);
		String old = AppConfig.UserSession.getToken();
		// The first time, the saved password still works, so a new token replaces the old one for
		// the same member.
		assertTrue(AppDriver.until(() -> !old.equals(AppConfig.UserSession.getToken())));
		assertEquals(backend.store().memberByPhone("13800017005").id, AppConfig.UserSession.getMemberId());

		// Once the Store's password differs from the saved one, the second re-login fails: the
		// guide opens and the saved password is cleared.
		backend.store().memberByPhone("13800017005").password = "changed";
		com.alnotec.util.ResultCodeHandler.showResultMessage(expired, main);
		AppDriver.settle();
		assertEquals(IndexGuideActivity.class, AppDriver.next().getClass());
		assertEquals("", main.getSharedPreferences("userInfo", 0).getString("password", ""));
	}

	@Test
	public void registerThenCompleteTheProfileStepByStep() throws Exception {
		RegisteredAccountActivity account = AppDriver.start(RegisteredAccountActivity.class, new Intent());
		type(account, R.id.et_registered_phone, "13800017006");
		AppDriver.click(account.findViewById(R.id.tv_registered_verification));
		type(account, R.id.et_registered_verificationcode, backend.lastSmsCode("13800017006"));
		type(account, R.id.et_registered_code, "INV17");
		AppDriver.click(account.findViewById(R.id.ib_registered_submit));
		assertEquals("注册成功", toast());
		Activity prompt = AppDriver.next();
		assertEquals(RegistPromptActivity.class, prompt.getClass());
		AppDriver.click(prompt.findViewById(R.id.ib_regist_promet_start));

		Activity gender = AppDriver.next();
		AppDriver.click(gender.findViewById(R.id.iv_regist_select_gender_boy));
		AppDriver.click(gender.findViewById(R.id.bt_regist_gender_next));
		Activity age = AppDriver.next();
		assertEquals(RegisteredAgeActivity.class, age.getClass());
		com.alnotec.widget.wheel.WheelView year = (com.alnotec.widget.wheel.WheelView) ((android.view.ViewGroup) age
				.findViewById(R.id.dateSliderContainer)).getChildAt(0);
		// Two years past the default year; the stored birthday is checked below as "1992-01-01",
		// while the next test shows the untouched default stores "1990-01-01".
		year.setCurrentItem(year.getCurrentItem() + 2);
		AppDriver.click(age.findViewById(R.id.bt_regist_age_next));

		Activity love = AppDriver.next();
		assertEquals(RegisteredLoveActivity.class, love.getClass());
		android.widget.GridView grid = (android.widget.GridView) love.findViewById(R.id.gv_regist_love);
		// Hobbies load asynchronously, so the grid must hold at least three items before items 0
		// and 2 are picked.
		assertTrue(AppDriver.until(() -> grid.getChildCount() > 2));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		AppDriver.click(love.findViewById(R.id.bt_regist_love_next));

		RegisteredNameAndHeadActivity name = (RegisteredNameAndHeadActivity) AppDriver.next();
		AppDriver.click(name.findViewById(R.id.iv_regist_edit_head));
		AppDriver.click(name.avatarPopup.getContentView().findViewById(R.id.btn_take_photo));
		// the camera writes its photo where the app asked, then the crop returns the cropped picture
		Intent camera = shadowOf(name).getNextStartedActivityForResult().intent;
		// The camera intent carries the file Uri the app wants; the test writes a 200×200 PNG
		// there in place of the camera.
		android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(output.getPath())) {
			photo.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(name).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(name).getNextStartedActivityForResult().intent;
		// The crop must be asked to read the same file the camera wrote.
		assertEquals(output, crop.getData());
		// The crop result returns a 150×150 bitmap in the "data" extra.
		shadowOf(name).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data",
				android.graphics.Bitmap.createScaledBitmap(photo, 150, 150, true)));
		AppDriver.settle();
		type(name, R.id.et_registered_name, "跑者一七");
		AppDriver.click(name.findViewById(R.id.ib_regist_complete));
		assertEquals("欢迎使用健健！", toast());
		assertEquals(MainActivity.class, AppDriver.next().getClass());

		backend.Store.Member m = backend.store().memberByPhone("13800017006");
		assertEquals("INV17", m.inviteCode);
		// Picking the boy icon is stored as gender "01", and the two hobbies picked as two ids.
		assertEquals("01", m.gender);
		assertEquals("1992-01-01", m.birthday);
		assertEquals(2, m.hobbyIds.size());
		assertEquals("跑者一七", m.nickName);
		assertTrue(m.headerPath.length() > 0);
	}

	@Test
	public void theBirthdayShownAtRegistrationIsStored() {
		AppDriver.savedMember(AppDriver.start(IndexGuideActivity.class, new Intent()), "13800017013", "secret13");
		// Opening the age step directly in "regist" mode for a logged-in member and moving on
		// stores the default date unchanged.
		Activity age = AppDriver.start(RegisteredAgeActivity.class, new Intent().putExtra("type", "regist"));
		AppDriver.click(age.findViewById(R.id.bt_regist_age_next));
		assertEquals(RegisteredLoveActivity.class, AppDriver.next().getClass());
		assertEquals("1990-01-01", backend.store().memberByPhone("13800017013").birthday);
	}

	@Test
	public void recoverThePasswordThenLogInWithTheNewOne() {
		AppDriver.savedMember(AppDriver.start(IndexGuideActivity.class, new Intent()), "13800017007", "oldpass7");
		RetrievePwdActivity retrieve = AppDriver.start(RetrievePwdActivity.class, new Intent());
		type(retrieve, R.id.et_retrieve_pwd_phone, "13800017007");
		AppDriver.click(retrieve.findViewById(R.id.tv_retrieve_pwd_verification));
		type(retrieve, R.id.et_retrieve_pwd_verificationcode, backend.lastSmsCode("13800017007"));
		type(retrieve, R.id.et_retrieve_pwd_newpassword, "newpass7");
		type(retrieve, R.id.et_retrieve_pwd_renewpassword, "newpass7");
		AppDriver.click(retrieve.findViewById(R.id.ib_retrieve_pwd_submit));
		assertEquals("修改成功", toast());
		// A successful change closes the recovery screen.
		assertTrue(retrieve.isFinishing());

		FastLoginActivity login = AppDriver.start(FastLoginActivity.class, new Intent());
		type(login, R.id.et_login_name, "13800017007");
		type(login, R.id.et_login_password, "newpass7");
		AppDriver.click(login.findViewById(R.id.ib_fast_login_submit));
		assertEquals("登陆成功", toast());
	}

	@Test
	public void logOutFromTheProfileAndFromSettings() {
		AppDriver.savedMember(AppDriver.start(IndexGuideActivity.class, new Intent()), "13800017008", "secret8");
		Activity profile = AppDriver.start(com.alnotec.view.my.PersonalInformationActivity.class, new Intent());
		drain();
		AppDriver.click(profile.findViewById(R.id.bt_sign_out));
		// Confirming logout from the profile opens the guide, finishes the profile, and clears
		// both the session token and the saved "tokenID".
		confirm();
		assertEquals(IndexGuideActivity.class, AppDriver.next().getClass());
		assertTrue(profile.isFinishing());
		assertEquals(null, AppConfig.UserSession.getToken());
		assertEquals("", profile.getSharedPreferences("userInfo", 0).getString("tokenID", ""));

		// A second member is logged in so logout can be tested again from settings, where the
		// earlier MainActivity must finish and the saved password be cleared.
		AppDriver.savedMember(profile, "13800017009", "secret9");
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		Activity settings = AppDriver.start(com.alnotec.view.my.function.SettingActivity.class, new Intent());
		drain();
		AppDriver.click(settings.findViewById(R.id.tv_exit_account));
		confirm();
		assertEquals(IndexGuideActivity.class, AppDriver.next().getClass());
		assertTrue(main.isFinishing());
		assertEquals(null, AppConfig.UserSession.getToken());
		assertEquals("", settings.getSharedPreferences("userInfo", 0).getString("password", ""));
	}

	@Test
	public void inputChecksStopTheRequest() {
		LoginActivity login = AppDriver.start(LoginActivity.class, new Intent());
		// "12800017010" is refused by the phone format check before any code is requested.
		type(login, R.id.et_fast_phone, "12800017010");
		AppDriver.click(login.findViewById(R.id.tv_verification));
		assertEquals("手机号格式错误！", toast());
		type(login, R.id.et_fast_phone, "13800017010");
		type(login, R.id.et_fast_verificationcode, "");
		AppDriver.click(login.findViewById(R.id.bt_login_submit));
		assertEquals("验证码不能为空", toast());
		// No code was ever requested for this phone, so any entry is a wrong code.
		type(login, R.id.et_fast_verificationcode, "12345");
		AppDriver.click(login.findViewById(R.id.bt_login_submit));
		assertEquals("验证码错误", toast());

		FastLoginActivity fast = AppDriver.start(FastLoginActivity.class, new Intent());
		AppDriver.click(fast.findViewById(R.id.ib_fast_login_submit));
		assertEquals("登录名不能为空", toast());
		type(fast, R.id.et_login_name, "13800017010");
		AppDriver.click(fast.findViewById(R.id.ib_fast_login_submit));
		assertEquals("密码不能为空", toast());

		RetrievePwdActivity retrieve = AppDriver.start(RetrievePwdActivity.class, new Intent());
		type(retrieve, R.id.et_retrieve_pwd_phone, "13800017010");
		type(retrieve, R.id.et_retrieve_pwd_verificationcode, "123456");
		type(retrieve, R.id.et_retrieve_pwd_newpassword, "abcdef");
		// The two new passwords differ in their last letter, which must stop the request before
		// any server call.
		type(retrieve, R.id.et_retrieve_pwd_renewpassword, "abcdeg");
		AppDriver.click(retrieve.findViewById(R.id.ib_retrieve_pwd_submit));
		assertEquals("两次输入的密码不一致", toast());

		Activity gender = AppDriver.start(RegisteredGenderActivity.class, new Intent().putExtra("type", "regist"));
		AppDriver.click(gender.findViewById(R.id.iv_regist_select_gender_girl));
		AppDriver.click(gender.findViewById(R.id.bt_regist_gender_next));
		assertEquals("请选择性别", toast());
		// None of the refused inputs may have created a member for this phone.
		assertNull(backend.store().memberByPhone("13800017010"));
	}

	@Test
	public void serverFailuresShowTheirMessage() {
		AppDriver.savedMember(AppDriver.start(IndexGuideActivity.class, new Intent()), "13800017011", "secret11");
		AppConfig.UserSession = new ProductDetail();
		FastLoginActivity fast = AppDriver.start(FastLoginActivity.class, new Intent());
		type(fast, R.id.et_login_name, "13800017011");
		type(fast, R.id.et_login_password, "wrong11");
		AppDriver.click(fast.findViewById(R.id.ib_fast_login_submit));
		assertTrue(ShadowToast.showedToast("密码错误"));
		type(fast, R.id.et_login_name, "13800017099");
		AppDriver.click(fast.findViewById(R.id.ib_fast_login_submit));
		assertTrue(ShadowToast.showedToast("昵称或账号不存在"));

		RegisteredAccountActivity account = AppDriver.start(RegisteredAccountActivity.class, new Intent());
		type(account, R.id.et_registered_phone, "13800017011");
		AppDriver.click(account.findViewById(R.id.tv_registered_verification));
		assertTrue(ShadowToast.showedToast("手机号已注册"));

		LoginActivity login = AppDriver.start(LoginActivity.class, new Intent());
		type(login, R.id.et_fast_phone, "13800017011");
		AppDriver.click(login.findViewById(R.id.tv_verification));
		// Chooses a code that differs from the one the backend sent: "111111" if the sent code is
		// "000000", "000000" otherwise.
		type(login, R.id.et_fast_verificationcode, "000000".equals(backend.lastSmsCode("13800017011")) ? "111111" : "000000");
		AppDriver.click(login.findViewById(R.id.bt_login_submit));
		assertTrue(ShadowToast.showedToast("验证码错误"));
		// A wrong code must leave the login screen in place without starting any other screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
