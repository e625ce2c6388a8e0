// Stand-in for the decoding helper of the ZXing Android sample (com.mining.app.zxing): takes
// preview frames from CameraManager and decodes them with ZXing core on a worker thread, one
// frame a second, until a code is found or quit(). The capture activity's public callbacks
// drawViewfinder() and handleDecode(Result, Bitmap) are called by name (the activity is app code).
package com.mining.app.zxing.decoding;

import java.lang.reflect.InvocationTargetException;
import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.mining.app.zxing.camera.CameraManager;

/**
 * Each frame is taken from CameraManager and decoded on a new thread, and the result is posted
 * back to the main looper. If there is no frame, or nothing decodes, it waits a second before
 * trying again. The ZXing sample instead asks the camera for the next preview frame at once and
 * decodes on one long-lived decode thread.
 */
public final class CaptureActivityHandler extends Handler {

	private static final int NEXT_FRAME = 1;
	private static final int DECODED = 2;

	private final Activity activity;
	private final MultiFormatReader reader = new MultiFormatReader();
	private boolean running = true;

	public CaptureActivityHandler(Activity activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		callActivity("drawViewfinder", new Class<?>[0]);
		sendEmptyMessage(NEXT_FRAME);
	}

	@Override
	public void handleMessage(Message msg) {
		if (!running) {
			return;
		}
		if (msg.what == DECODED) {
			running = false;
			callActivity("handleDecode", new Class<?>[] { Result.class, Bitmap.class }, (Object[]) msg.obj);
		} else if (msg.what == NEXT_FRAME) {
			final Bitmap frame = CameraManager.get().takePreviewFrame();
			if (frame == null) {
				sendEmptyMessageDelayed(NEXT_FRAME, 1000);
				return;
			}
			new Thread(new Runnable() {
				public void run() {
					decode(frame);
				}
			}).start();
		}
	}

	private void decode(Bitmap frame) {
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			Result result = reader.decodeWithState(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
			obtainMessage(DECODED, new Object[] { result, frame }).sendToTarget();
		} catch (ReaderException e) {
			sendEmptyMessageDelayed(NEXT_FRAME, 1000);
		} finally {
			reader.reset();
		}
	}

	private void callActivity(String name, Class<?>[] types, Object... args) {
		try {
			activity.getClass().getMethod(name, types).invoke(activity, args);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
					: new IllegalStateException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public void quit() {
		running = false;
		removeMessages(NEXT_FRAME);
		removeMessages(DECODED);
	}
}
