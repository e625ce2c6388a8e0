/*
 * Tests the QR scanner by placing a generated code in front of the camera and checking which
 * screen each code leads to: a friend code opens that member's profile, a venue code signs a
 * booking in and then out, and any other text goes to the venue check. scan() draws the ZXing bit
 * matrix into a 200 x 200 bitmap and stores it in the static CameraManager.frame, from which the
 * scanner decodes. cameraOff() clears that field after every test.
 */
package com.alnotec.view.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alnotec.AppDriver;
import com.alnotec.R;
import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;
import com.alnotec.view.datingfitness.UserProfileActivity;
import com.alnotec.view.my.qrcode.CodeVerificationActivity;
import com.alnotec.view.my.qrcode.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mining.app.zxing.camera.CameraManager;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.VenueTestAccess;

@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

	@After
	public void cameraOff() {
		// The frame is static, so it is cleared to keep one test's code out of the next.
		CameraManager.frame = null;
	}

	/** Holds a QR code of the text in front of the camera, opens the scanner and answers the screen it starts. */
	private Intent scan(String text) throws Exception {
		// Set bits are drawn black and clear bits white, pixel by pixel, at the same 200 x 200
		// size.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				frame.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		CameraManager.frame = frame;
		// the phone is on silent: no beep (the JVM does not let Robolectric close the beep's file)
		((android.media.AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE))
				.setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
		MipcaActivityCapture capture = AppDriver.start(MipcaActivityCapture.class, new Intent());
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		// The surface callbacks are called by hand, because the preview surface is never created
		// by itself in Robolectric, and the camera starts from these callbacks.
		for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(preview.getHolder());
		}
		// The scanner finishes once it has decoded a code.
		assertTrue(AppDriver.until(capture::isFinishing));
		// The started intent is read from the application, where Robolectric records intents
		// started by any activity.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void aFriendCodeOpensThatMember() throws Exception {
		// A code of the form "id:addFriends" opens the profile of that id.
		Intent next = scan("10001:addFriends");
		assertEquals(UserProfileActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("10001", next.getStringExtra("userId"));
	}

	@Test
	public void aVenuesCodeSignsTheMembersBookingThereInThenOut() throws Exception {
		Activity any = Robolectric.buildActivity(Activity.class).setup().get();
		AppDriver.savedMember(any, "13800019601", "abc123");
		// Tomorrow is now plus 86,400,000 ms, formatted the way the booking request and the check
		// screen expect.
		String tomorrow = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
		// Books venue G001 from 10:00 to 11:00 tomorrow for the signed-in member.
		new ServerRequester().postRequest(any, "/inter/gymna_appointMentGym.action", "", new JSONObject().put("ymId", "G001").put("date", tomorrow)
				.put("startTime", "10:00").put("endTime", "11:00"), new JSONObject(), "APPOINTMENT0001", AppConfig.UserSession.getToken());
		String venueG001 = "dcd3f7029e8b616338c89d5ce7cff4e3";
		// The same code is scanned twice: the first check signs the booking in, the second signs
		// it out.
		for (String done : new String[] { "签到成功!", "签退成功!" }) {
			CodeVerificationActivity check = AppDriver.start(CodeVerificationActivity.class, scan(venueG001));
			// 10:00 to 11:00 is shown as 60 minutes.
			assertTrue(AppDriver.texts(check).containsAll(Arrays.asList(tomorrow + " 10:00", "60分钟")));
			AppDriver.click(check.findViewById(R.id.bt_code_sign));
			assertEquals(done, ShadowToast.getTextOfLatestToast());
		}
		// After both scans only one booking record exists for the member.
		assertEquals(Arrays.asList("01|G001||10:00-11:00|04"), VenueTestAccess.bookings(AppDriver.backend(), AppConfig.UserSession.getMemberId()));
		// A third scan finds no current booking for the member.
		assertTrue(AppDriver.texts(AppDriver.start(CodeVerificationActivity.class, scan(venueG001))).contains("您当前无预约"));
	}

	@Test
	public void anyOtherCodeGoesToTheVenueCheck() throws Exception {
		// Text without the friend suffix is passed on unchanged as the "result" extra.
		Intent next = scan("0123456789abcdef0123456789abcdef");
		assertEquals(CodeVerificationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("0123456789abcdef0123456789abcdef", next.getStringExtra("result"));
	}
}
