package com.alnotec.view.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alnotec.AppDriver;
import com.alnotec.R;
import com.alnotec.view.datingfitness.UserProfileActivity;
import com.alnotec.view.my.qrcode.CodeVerificationActivity;
import com.alnotec.view.my.qrcode.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mining.app.zxing.camera.CameraManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

	@After
	public void cameraOff() {
		CameraManager.frame = null;
	}

	/** Holds a QR code of the text in front of the camera, opens the scanner and answers the screen it starts. */
	private Intent scan(String text) throws Exception {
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
		for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(preview.getHolder());
		}
		assertTrue(AppDriver.until(capture::isFinishing));
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void aFriendCodeOpensThatMember() throws Exception {
		Intent next = scan("10001:addFriends");
		assertEquals(UserProfileActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("10001", next.getStringExtra("userId"));
	}

	@Test
	public void anyOtherCodeGoesToTheVenueCheck() throws Exception {
		Intent next = scan("0123456789abcdef0123456789abcdef");
		assertEquals(CodeVerificationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("0123456789abcdef0123456789abcdef", next.getStringExtra("result"));
	}
}
