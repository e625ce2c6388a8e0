/*
 * Runs a camera QR scanner and routes each decoded text. The preview surface drives the camera:
 * onResume opens it at once if the surface already exists, otherwise surfaceCreated does, and
 * onPause stops the CaptureActivityHandler and closes the driver. handleDecode takes a decoded
 * result and plays a beep and vibration. It then opens UserProfileActivity for an add-friend code
 * or CodeVerificationActivity for any other text, and finishes.
 */
package com.alnotec.view.my.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.alnotec.R;
import com.alnotec.view.datingfitness.UserProfileActivity;
import com.mining.app.zxing.camera.CameraManager;
import com.mining.app.zxing.decoding.CaptureActivityHandler;
import com.mining.app.zxing.decoding.InactivityTimer;
import com.mining.app.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * 二维码扫描页面 （添加好友，线下签到）
 *
 */
public class MipcaActivityCapture extends Activity implements Callback {

	private CaptureActivityHandler captureHandler;
	private ViewfinderView viewfinderView;
	/**
	 * True while the preview surface exists; it decides whether onResume can open the camera
	 * directly or must wait for surfaceCreated.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;

	/**
	 * 初始化摄像头
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		// Either open failure returns before a CaptureActivityHandler is built, so captureHandler
		// stays null and getCaptureHandler returns null.
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// An existing handler is reused; onPause sets it to null, so each resume builds a fresh
		// one.
		if (captureHandler == null) {
			captureHandler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	/**
	 * 初始化扫描成功提示音
	 */
	private void initBeepSound() {
		// The player is built at most once and only while playBeep is true, so a resume in silent
		// mode creates none.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				// The beep plays at 10% volume on both channels; if setup throws, the player is
				// released and left null, so no beep plays.
				mediaPlayer.setVolume(0.10f, 0.10f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	private static final long VIBRATE_DURATION = 200L;

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * Assigned during construction, before onCreate, so initBeepSound can attach it to the player.
	 */
	private final OnCompletionListener beepListener = new BeepCompletionListener(
			this);

	/*
	 * 返回取景框视图
	 */
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * 处理扫描结果
	 */
	public void handleDecode(Result result,
							 Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String resultString = result.getText();

		// An empty decoded text shows a failure toast and keeps the scanner open.
		if (resultString.equals("")) {
			Toast.makeText(MipcaActivityCapture.this, "扫描失败！",
					Toast.LENGTH_SHORT).show();
		} else {
			// An add-friend code carries the user id before its first colon, so "123:addFriends"
			// gives userId "123".
			if(resultString.contains(":addFriends")){//添加好友特殊处理
				String friends=resultString.substring(0,resultString.indexOf(":"));
				Intent resultIntent = new Intent(this, UserProfileActivity.class);
				resultIntent.putExtra("userId",friends);
				startActivity(resultIntent);
				finish();
			}else{
				// Any other text is passed whole under "result", which CodeVerificationActivity
				// reads in initData to query the reservation.
				Intent resultIntent = new Intent(this, CodeVerificationActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("result", resultString);
				resultIntent.putExtras(bundle);
				this.setResult(RESULT_OK, resultIntent);
				startActivity(resultIntent);
				finish();
			}

			Log.i("scannnnnnn", resultString);
		}
	}

	public Handler getCaptureHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture);
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

		ImageButton backButton = (ImageButton) findViewById(R.id.ibutton_back);
		backButton.setOnClickListener(new FinishOnClickListener(this));

		// Starts false, so the first onResume waits for surfaceCreated before opening the camera.
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// Both stay null, so CaptureActivityHandler is always constructed with null formats and
		// charset.
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep is skipped whenever the ringer is silent or on vibrate; vibration itself is
		// always enabled.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag is reset; the camera is closed in onPause.
		hasSurface = false;
	}
}
