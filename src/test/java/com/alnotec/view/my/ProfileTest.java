/*
 * Robolectric tests drive PersonalInformationActivity and the editors its rows open: nickname,
 * gender, password, birthday, phone, QR code and head photo. Each test checks the local
 * validation, the server refusals, and what ends up in the backend's Store.Member and in
 * AppConfig.UserSession. member and freePhone create and log in fresh members for this class and
 * the other profile tests. row, text and type imitate a person's taps and typing. photo writes a
 * small JPEG for the camera and gallery results to point to. login gives every test a member that
 * no other test has edited.
 */
package com.alnotec.view.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnotec.AppDriver;
import com.alnotec.R;
import com.alnotec.util.AppConfig;
import com.alnotec.view.my.edituserinfo.EditNameActivity;
import com.alnotec.view.my.edituserinfo.EditPassWordActivity;
import com.alnotec.view.my.edituserinfo.EditPhoneActivity;
import com.alnotec.view.my.edituserinfo.SttringPwdActivity;

import backend.ProfileTestAccess;
import backend.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My profile: the rows of PersonalInformationActivity and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * The logged-in member's backend record. UI actions change it, and the tests read it
	 * afterwards.
	 */
	Store.Member me;

	/** A new member with a phone of its own (1380000 02xx), saved on the device as after a log in. */
	static Store.Member member(String password) {
		// freePhone picks a number that no member holds, so the lookup after savedMember returns
		// the member just saved under that number.
		String phone = freePhone();
		AppDriver.savedMember(Robolectric.setupActivity(Activity.class), phone, password);
		return AppDriver.backend().store().memberByPhone(phone);
	}

	/** A phone number of mine (1380000 02xx) that no member holds. */
	static String freePhone() {
		String phone;
		do {
			// random × 90 + 10 gives a two-digit suffix from 10 to 99; for example, 0.5 gives 55.
			// The loop draws again while any member holds the number.
			phone = "138000002" + (int) (Math.random() * 90 + 10);
		} while (AppDriver.backend().store().memberByPhone(phone) != null);
		return phone;
	}

	@Before
	public void login() {
		me = member("secret02");
	}

	/** Taps row i of the profile list (after the app's fast-click pause); returns the row. */
	static View row(PersonalInformationActivity profile, final int i) {
		// Row indexes as the tests use them: 0 nickname, 1 gender, 2 password, 3 birthday, 4
		// phone, 5 home area, 6 QR code, 7 invite code, 8 signature, 9 hobbies, 10 intro.
		final ListView list = (ListView) profile.findViewById(R.id.lv_personal);
		// Uses the laid-out child when there is one; otherwise the adapter builds the row, so rows
		// off screen can still be tapped.
		final View row = list.getChildAt(i) != null ? list.getChildAt(i) : list.getAdapter().getView(i, null, list);
		// Wrapping the item click in a throwaway View lets AppDriver.click apply the same pause it
		// gives buttons.
		AppDriver.click(new View(profile) {
			@Override
			public boolean performClick() {
				return list.performItemClick(row, i, i);
			}
		});
		// The row is returned so the caller can read the value it shows once the edit is done.
		return row;
	}

	static String text(Activity a, int id) {
		// Reads a TextView or EditText by id as a plain String.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A person's typing: the field takes the focus, then the text. */
	static void type(Activity a, int id, String text) {
		// Focus is set both on the view and on the activity's shadow, so code asking for the
		// current focus finds this field. Some tests clear it afterwards to check that saving does
		// not depend on focus.
		a.findViewById(id).requestFocus();
		shadowOf(a).setCurrentFocus(a.findViewById(id));
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void editNickname() {
		PersonalInformationActivity profile = AppDriver.start(PersonalInformationActivity.class, new Intent());
		// Row 0 opens the nickname editor.
		row(profile, 0);
		EditNameActivity edit = (EditNameActivity) AppDriver.next();
		type(edit, R.id.et_edit_name, "跑步小王");
		AppDriver.click(edit.findViewById(R.id.bt_name_save));
		assertEquals("昵称修改成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		// The backend record now holds the new nickname.
		assertEquals("跑步小王", me.nickName);
	}

	@Test
	public void nicknameChecksAndServerRefusal() {
		EditNameActivity edit = AppDriver.start(EditNameActivity.class, new Intent());
		// Punctuation such as ! is rejected before any request is sent, and the reason is shown in
		// the prompt view.
		type(edit, R.id.et_edit_name, "小王!!");
		AppDriver.click(edit.findViewById(R.id.bt_name_save));
		assertEquals("昵称不允许输入特殊符号！", text(edit, R.id.tv_edit_name_prompt));
		type(edit, R.id.et_edit_name, "abc"); // 3 characters; a CJK character counts 2
		AppDriver.click(edit.findViewById(R.id.bt_name_save));
		// abc counts 3, one below the minimum of 4.
		assertEquals("昵称长度应为4到16个字符", text(edit, R.id.tv_edit_name_prompt));
		type(edit, R.id.et_edit_name, "一二三四五六七八九"); // 18
		AppDriver.click(edit.findViewById(R.id.bt_name_save));
		assertEquals("昵称长度应为4到16个字符", text(edit, R.id.tv_edit_name_prompt));
		type(edit, R.id.et_edit_name, "李明教练"); // a coach of the seed
		// By the same rule this counts 8, so it passes the local checks and reaches the server,
		// which refuses a name that is already taken.
		AppDriver.click(edit.findViewById(R.id.bt_name_save));
		assertEquals("昵称已存在!", ShadowToast.getTextOfLatestToast());
		// After the refusal the member's nickname stays empty.
		assertEquals("", me.nickName);
	}

	@Test
	public void changeGender() {
		PersonalInformationActivity profile = AppDriver.start(PersonalInformationActivity.class, new Intent());
		// Row 1 opens a gender dialog rather than a new screen. The row is kept so its updated
		// text can be read.
		View row = row(profile, 1);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.bt_myinfo_gender_girl).performClick();
		dialog.findViewById(R.id.bt_myinfo_gender_determine).performClick();
		AppDriver.settle();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("女", ((TextView) row.findViewById(R.id.tv_my_personal_information)).getText().toString());
		// The backend stores the choice as 02, which is the value the test expects for the girl
		// button.
		assertEquals("02", me.gender);
	}

	@Test
	public void setBirthdayAndRefuseAFutureYear() {
		PersonalInformationActivity profile = AppDriver.start(PersonalInformationActivity.class, new Intent());
		View row = row(profile, 3);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// A date a year from now is refused with a toast, and no birthday is saved.
		picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
		assertEquals("选择无效", ShadowToast.getTextOfLatestToast());
		assertEquals("", me.birthday);
		// Tapping the row again opens a new dialog for the second try.
		row = row(profile, 3);
		picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so 4 is May and the saved string is 1991-05-20.
		picker.updateDate(1991, 4, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
		assertEquals("1991-05-20", me.birthday);
		assertEquals("1991-05-20", ((TextView) row.findViewById(R.id.tv_my_personal_information)).getText().toString());
	}

	@Test
	public void aRecycledRowShowsItsOwnTitleAndRedDot() {
		PersonalInformationActivity profile = AppDriver.start(PersonalInformationActivity.class, new Intent());
		ListView list = (ListView) profile.findViewById(R.id.lv_personal);
		// Position 0's view is passed as convertView for position 9, as ListView does when
		// recycling. It must be rebound to the hobbies title and that row's red dot.
		View row = list.getAdapter().getView(9, list.getAdapter().getView(0, null, list), list);
		assertEquals("爱好", ((TextView) row.findViewById(R.id.tv_my_personal_name)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_to_be_edit_red).getVisibility());
	}

	@Test
	public void showMyQrCode() throws Exception {
		PersonalInformationActivity profile = AppDriver.start(PersonalInformationActivity.class, new Intent());
		row(profile, 6);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog's bitmap is read back pixel by pixel and decoded with ZXing, so the check is
		// on the encoded text rather than on the drawable.
		Bitmap shown = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_dialog_qrcode)).getDrawable()).getBitmap();
		int[] pixels = new int[shown.getWidth() * shown.getHeight()];
		shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
		com.google.zxing.Result read = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
				new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels))));
		// The code holds the member id followed by :addFriends.
		assertEquals(me.id + ":addFriends", read.getText());
		// The close button dismisses the dialog.
		dialog.findViewById(R.id.ib_dialog_qrcode).performClick();
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void changeHeadPhotoByCameraAndGallery() throws Exception {
		PersonalInformationActivity profile = AppDriver.start(PersonalInformationActivity.class, new Intent());
		AppDriver.click(profile.findViewById(R.id.iv_personal_head));
		// The camera button starts an image capture intent, and the test plays the camera.
		AppDriver.click(profile.photoPopup.getContentView().findViewById(R.id.btn_take_photo));
		Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera writes its photo where the app asked, then answers
		photo(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// No data Intent is returned, because the app reads the photo from the EXTRA_OUTPUT path
		// it chose itself.
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
		// The loading indicator shows while the upload runs.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.pb_head_loading).getVisibility());
		// until waits for the upload to set headerPath. settle then lets the screen finish before
		// the stored file is checked.
		assertTrue(AppDriver.until(() -> me.headerPath.length() > 0));
		AppDriver.settle();
		String first = me.headerPath;
		// The file named by the last path segment holds bytes on the backend.
		assertTrue(AppDriver.backend().store().file(first.substring(first.lastIndexOf('/') + 1)).length > 0);
		// the gallery hands back the picked image's Uri
		AppDriver.click(profile.findViewById(R.id.relative_personal_head));
		AppDriver.click(profile.photoPopup.getContentView().findViewById(R.id.btn_pick_photo));
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = new File(AppConfig.imageDir, "picked.jpg");
		photo(picked.getPath());
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// Success is a header path that differs from the one the camera upload set.
		assertTrue(AppDriver.until(() -> !me.headerPath.equals(first)));
	}

	@Test
	public void aGalleryHeadPhotoIsUploadedOnANewInstall() throws Exception {
		com.alnotec.util.CacheUtils.deleteDir(AppConfig.imageDir); // a new install: no image folder yet
		// The picked file lives in the cache folder, so it exists even though the image folder is
		// gone.
		pickHeadPhoto(AppDriver.start(PersonalInformationActivity.class, new Intent()), "gallery.jpg");
		assertTrue(AppDriver.until(() -> me.headerPath.length() > 0));
	}

	@Test
	public void aHeadPhotoTheServerRefusesShowsTheFailure() throws Exception {
		PersonalInformationActivity profile = AppDriver.start(PersonalInformationActivity.class, new Intent());
		String upload = "/wsfile/file_uploadHeaderPhoto.action";
		// refuse returns the backend's previous setting for this path. allow restores it in the
		// finally block, so later tests get normal uploads even if an assertion here fails.
		Boolean answer = ProfileTestAccess.refuse(AppDriver.backend(), upload);
		try {
			pickHeadPhoto(profile, "refused.jpg");
			// Waits until the loading indicator is hidden once the refused upload ends.
			assertTrue(AppDriver.until(() -> profile.findViewById(R.id.pb_head_loading).getVisibility() == View.GONE));
		} finally {
			ProfileTestAccess.allow(AppDriver.backend(), upload, answer);
		}
		assertEquals("照片获取失败！", ShadowToast.getTextOfLatestToast());
		// After the failure, the head image stays visible.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.iv_personal_head).getVisibility());
	}

	/** Taps the head, picks the gallery and hands back a new photo from the cache folder. */
	private static void pickHeadPhoto(PersonalInformationActivity profile, String name) throws Exception {
		AppDriver.click(profile.findViewById(R.id.iv_personal_head));
		AppDriver.click(profile.photoPopup.getContentView().findViewById(R.id.btn_pick_photo));
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		// Uses the cache folder rather than AppConfig.imageDir, since a test may have deleted
		// imageDir.
		File picked = new File(profile.getCacheDir(), name);
		photo(picked.getPath());
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
	}

	static void photo(String path) throws Exception {
		// Creates any missing parent folders, such as a deleted image folder, before writing.
		new File(path).getParentFile().mkdirs();
		// A 40×40 bitmap of one colour, saved as JPEG at quality 90, gives a small valid image
		// file for the screens to decode and upload.
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF336699);
		FileOutputStream out = new FileOutputStream(path);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	@Test
	public void changePasswordKnowingTheOldOne() {
		PersonalInformationActivity profile = AppDriver.start(PersonalInformationActivity.class, new Intent());
		// With a password stored in the session, row 2 opens the change password screen.
		row(profile, 2);
		EditPassWordActivity edit = (EditPassWordActivity) AppDriver.next();
		type(edit, R.id.et_edit_oldpassword, "secret02");
		type(edit, R.id.et_edit_newpassword, "newsecret");
		type(edit, R.id.et_edit_renewpassword, "newsecret");
		AppDriver.click(edit.findViewById(R.id.bt_password_save));
		assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		// The backend record and the session's stock count value both hold the new password.
		assertEquals("newsecret", me.password);
		assertEquals("newsecret", AppConfig.UserSession.getStockCount());
	}

	@Test
	public void passwordChecksAndAWrongOldPassword() {
		EditPassWordActivity edit = AppDriver.start(EditPassWordActivity.class, new Intent());
		// Empty fields are caught before any other check.
		AppDriver.click(edit.findViewById(R.id.bt_password_save));
		assertEquals("密码不能为空", text(edit, R.id.tv_edit_password_prompt));
		type(edit, R.id.et_edit_oldpassword, "secret02");
		type(edit, R.id.et_edit_newpassword, "newsecret");
		// The two new entries differ only in the case of the last letter, which is enough to count
		// as not matching.
		type(edit, R.id.et_edit_renewpassword, "newsecreT");
		AppDriver.click(edit.findViewById(R.id.bt_password_save));
		assertEquals("两次输入的密码不一致", text(edit, R.id.tv_edit_password_prompt));
		// short has 5 characters, one below the minimum of 6.
		type(edit, R.id.et_edit_newpassword, "short");
		type(edit, R.id.et_edit_renewpassword, "short");
		AppDriver.click(edit.findViewById(R.id.bt_password_save));
		assertEquals("密码长度应为6到32个字符", text(edit, R.id.tv_edit_password_prompt));
		// These entries pass the local checks. The server then rejects the old password, and the
		// stored password stays unchanged.
		type(edit, R.id.et_edit_oldpassword, "wrongold");
		type(edit, R.id.et_edit_newpassword, "newsecret");
		type(edit, R.id.et_edit_renewpassword, "newsecret");
		AppDriver.click(edit.findViewById(R.id.bt_password_save));
		assertEquals("密码错误!", ShadowToast.getTextOfLatestToast());
		assertEquals("secret02", me.password);
	}

	@Test
	public void setAPasswordBySmsCode() {
		// a member who signed in by SMS code has no password stored; the phone number comes from the SIM
		AppConfig.UserSession.setStockCount(null);
		// The SIM number carries +86, which the screen drops before filling in the phone field.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setLine1Number("+86" + me.telephone);
		PersonalInformationActivity profile = AppDriver.start(PersonalInformationActivity.class, new Intent());
		// With no stored password, row 2 opens SttringPwdActivity instead of the change screen.
		row(profile, 2);
		SttringPwdActivity set = (SttringPwdActivity) AppDriver.next();
		assertEquals(me.telephone, text(set, R.id.et_binding_phone));
		AppDriver.click(set.findViewById(R.id.tv_binding_verification));
		// The backend keeps the last code sent to each number; it is read here the way a person
		// would read the SMS.
		String code = AppDriver.backend().lastSmsCode(me.telephone);
		assertNotNull(code);
		// Submitting without a code is refused locally.
		AppDriver.click(set.findViewById(R.id.bt_binding_submit));
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		type(set, R.id.et_binding_verificationcode, code);
		type(set, R.id.et_binding_newpassword, "smssecret");
		type(set, R.id.et_binding_renewpassword, "smssecreT");
		AppDriver.click(set.findViewById(R.id.bt_binding_submit));
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(set, R.id.et_binding_renewpassword, "smssecret");
		AppDriver.click(set.findViewById(R.id.bt_binding_submit));
		assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());
		assertTrue(set.isFinishing());
		// After the code-based set, passwordState is 1.
		assertEquals(1, AppConfig.passwordState);
		assertEquals("smssecret", me.password);
	}

	@Test
	public void aPasswordSetOrChangedWhileNoFieldHasFocusIsStillKept() {
		AppConfig.UserSession.setStockCount(null);
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setLine1Number(me.telephone);
		SttringPwdActivity set = AppDriver.start(SttringPwdActivity.class, new Intent());
		AppDriver.click(set.findViewById(R.id.tv_binding_verification));
		type(set, R.id.et_binding_verificationcode, AppDriver.backend().lastSmsCode(me.telephone));
		type(set, R.id.et_binding_newpassword, "smssecret");
		type(set, R.id.et_binding_renewpassword, "smssecret");
		shadowOf(set).setCurrentFocus(null); // the keyboard was closed: no field holds focus
		AppDriver.click(set.findViewById(R.id.bt_binding_submit));
		assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());
		assertTrue(set.isFinishing());
		// The password is still taken from the fields and saved to the session, even though no
		// field has focus.
		assertEquals("smssecret", AppConfig.UserSession.getStockCount());

		EditPassWordActivity edit = AppDriver.start(EditPassWordActivity.class, new Intent());
		type(edit, R.id.et_edit_oldpassword, "smssecret");
		type(edit, R.id.et_edit_newpassword, "newsecret");
		type(edit, R.id.et_edit_renewpassword, "newsecret");
		// The same is checked when changing a password.
		shadowOf(edit).setCurrentFocus(null);
		AppDriver.click(edit.findViewById(R.id.bt_password_save));
		assertTrue(edit.isFinishing());
		assertEquals("newsecret", AppConfig.UserSession.getStockCount());
	}

	@Test
	public void changeMyPhoneNumber() {
		PersonalInformationActivity profile = AppDriver.start(PersonalInformationActivity.class, new Intent());
		row(profile, 4);
		EditPhoneActivity edit = (EditPhoneActivity) AppDriver.next();
		String old = me.telephone;
		// A number that no member holds, so the code request goes through.
		String phone = freePhone();
		type(edit, R.id.et_edit_oldphone, old);
		type(edit, R.id.et_edit_newphone, phone);
		// The code button is clickable once both numbers are typed.
		assertTrue(edit.findViewById(R.id.bt_verification).isClickable());
		AppDriver.click(edit.findViewById(R.id.bt_verification));
		// Entering the code sent to the new number completes the change.
		type(edit, R.id.et_edit_verificationcode, AppDriver.backend().lastSmsCode(phone));
		AppDriver.click(edit.findViewById(R.id.bt_phone_save));
		assertEquals("手机号修改成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		assertEquals(phone, me.telephone);
		// The session's product description also holds the new phone number.
		assertEquals(phone, AppConfig.UserSession.getProductDesc());
	}

	@Test
	public void phoneChecksAndServerRefusals() {
		String taken = me.telephone;
		// taken keeps the first member's number. A second member is logged in and tries to take
		// it.
		me = member("secret02");
		// The extra type yes keeps the old phone field in the form, as the first check below
		// relies on it.
		EditPhoneActivity edit = AppDriver.start(EditPhoneActivity.class, new Intent().putExtra("type", "yes"));
		AppDriver.click(edit.findViewById(R.id.bt_phone_save));
		assertEquals("原手机号不能为空", ShadowToast.getTextOfLatestToast());
		// Seven digits: the code button stays disabled.
		type(edit, R.id.et_edit_oldphone, "1380000");
		assertTrue(!edit.findViewById(R.id.bt_verification).isClickable());
		type(edit, R.id.et_edit_newphone, "1380000");
		AppDriver.click(edit.findViewById(R.id.bt_phone_save));
		assertEquals("新旧手机号不能相同", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.et_edit_newphone, "");
		AppDriver.click(edit.findViewById(R.id.bt_phone_save));
		assertEquals("新手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.et_edit_newphone, "13800000200");
		// A new number of full length with a wrong code passes the local checks and is refused.
		type(edit, R.id.et_edit_verificationcode, "12345");
		AppDriver.click(edit.findViewById(R.id.bt_phone_save));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// a number another member holds gets no code
		type(edit, R.id.et_edit_newphone, taken);
		AppDriver.click(edit.findViewById(R.id.bt_verification));
		assertEquals("手机号已注册", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongSmsCodesAreRefused() {
		// setting a password: the server refuses, the screen says so
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setLine1Number(me.telephone);
		SttringPwdActivity set = AppDriver.start(SttringPwdActivity.class, new Intent());
		AppDriver.click(set.findViewById(R.id.tv_binding_verification));
		String code = AppDriver.backend().lastSmsCode(me.telephone);
		// Any code other than the real one will do: 111111 if the real code is 000000, otherwise
		// 000000.
		type(set, R.id.et_binding_verificationcode, code.equals("000000") ? "111111" : "000000");
		type(set, R.id.et_binding_newpassword, "smssecret");
		type(set, R.id.et_binding_renewpassword, "smssecret");
		AppDriver.click(set.findViewById(R.id.bt_binding_submit));
		assertEquals("设置密码失败", ShadowToast.getTextOfLatestToast());
		// The refused set leaves the stored password unchanged.
		assertEquals("secret02", me.password);
		// binding a phone: the wrong code for the new number
		EditPhoneActivity bind = AppDriver.start(EditPhoneActivity.class, new Intent().putExtra("type", "no"));
		// The extra type no hides the old phone row, for binding a first number.
		assertEquals(View.GONE, bind.findViewById(R.id.linear_edit_oldphone).getVisibility());
		String phone = freePhone();
		type(bind, R.id.et_edit_newphone, phone);
		AppDriver.click(bind.findViewById(R.id.bt_verification));
		code = AppDriver.backend().lastSmsCode(phone);
		type(bind, R.id.et_edit_verificationcode, code.equals("000000") ? "111111" : "000000");
		AppDriver.click(bind.findViewById(R.id.bt_phone_save));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(!bind.isFinishing());
		// The member keeps the old phone number, and the screen stays open.
		assertTrue(!phone.equals(me.telephone));
	}
}
