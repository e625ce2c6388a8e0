// Stand-in for the camera helper of the ZXing Android sample (com.mining.app.zxing): there is no
// camera here. The open driver hands out the picture in `frame` (set by tests; none by default).
package com.mining.app.zxing.camera;

import java.io.IOException;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;

public final class CameraManager {

	/** The picture in front of the camera (tests only); null = nothing to see. */
	public static Bitmap frame;

	private static CameraManager cameraManager;
	private boolean open;

	private CameraManager() {
	}

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		open = true;
	}

	public void closeDriver() {
		open = false;
	}

	/** The current preview frame, or null when the driver is closed or nothing is in view. */
	public Bitmap takePreviewFrame() {
		return open ? frame : null;
	}
}
