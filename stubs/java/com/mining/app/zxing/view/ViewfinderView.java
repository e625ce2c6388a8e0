// Stand-in for the view helper of the ZXing Android sample (com.mining.app.zxing): the scan
// frame over the camera preview, a plain view that darkens all but the centre square.
package com.mining.app.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public final class ViewfinderView extends View {

	private final Paint mask = new Paint();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mask.setColor(0x60000000);
	}

	public void drawViewfinder() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		int side = Math.min(w, h) * 3 / 5;
		int left = (w - side) / 2;
		int top = (h - side) / 2;
		canvas.drawRect(0, 0, w, top, mask);
		canvas.drawRect(0, top, left, top + side, mask);
		canvas.drawRect(left + side, top, w, top + side, mask);
		canvas.drawRect(0, top + side, w, h, mask);
	}
}
