/*
 * Takes over an ImageView's scale type, touch listener and layout listener, and draws its image
 * through a matrix built from two parts. baseMatrix fits the drawable into the padded view, and
 * suppMatrix holds the zoom and pan from gestures. Every touch event goes to a scale detector for
 * pinches and to a gesture detector for taps, double taps and drags, and each change ends in
 * applyMatrix. update refits the image and drops the zoom; it runs at construction and whenever
 * the view's size changes.
 */
package com.alnotec.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片缩放: fits the image of the ImageView into the view, lets two fingers zoom it (1x to 3x),
 * one finger move the zoomed image and a double tap switch between 1x and 2x. A single tap goes
 * to the OnViewTapListener.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private static final float MIN_SCALE = 1f;
	private static final float MID_SCALE = 2f;
	private static final float MAX_SCALE = 3f;

	private final ImageView imageView;
	// baseMatrix fits the drawable; suppMatrix holds the user's zoom and move.
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleGestureDetector;
	private OnViewTapListener viewTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.addOnLayoutChangeListener(this);
		gestureDetector = new GestureDetector(imageView.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						if (viewTapListener != null) {
							viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
						}
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// Below 2x the tap zooms to 2x; otherwise it goes back to fit. From 1.5x
						// the factor is 2 / 1.5.
						float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
						scaleBy(target / getScale(), e.getX(), e.getY());
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
						// Only a zoomed image moves.
						if (getScale() > MIN_SCALE) {
							// The scroll distance is the previous point minus the new one, hence
							// the minus signs.
							suppMatrix.postTranslate(-dx, -dy);
							applyMatrix();
						}
						return true;
					}
				});
		scaleGestureDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
		// If the view has no size yet, baseMatrix stays identity until a size change makes
		// onLayoutChange refit it.
		update();
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	/** Fits the current drawable again (after it changed) and drops the zoom. */
	public void update() {
		Drawable drawable = imageView.getDrawable();
		int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		baseMatrix.reset();
		suppMatrix.reset();
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
				&& viewWidth > 0 && viewHeight > 0) {
			baseMatrix.setRectToRect(
					new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	private float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		// This is the x scale of suppMatrix alone, so 1 means fitted whatever baseMatrix does.
		// Both axes always scale by the same factor here.
		return values[Matrix.MSCALE_X];
	}

	private void scaleBy(float factor, float focusX, float focusY) {
		float scale = getScale();
		// At 2.5x, a factor of 1.5 asks for 3.75, which is clamped to 3, so the matrix scales by
		// 1.2 about the focus.
		float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
		suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
		if (target == MIN_SCALE) {
			// Back at fit, the pan is dropped as well, so the image returns to its fitted place.
			suppMatrix.reset();
		}
		applyMatrix();
	}

	private void applyMatrix() {
		drawMatrix.set(baseMatrix);
		// postConcat applies the user zoom after the fit, in view coordinates, where the gesture
		// focus points lie.
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		scaleGestureDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Both detectors see every event, and returning true consumes it, so the ImageView's own
		// click handling does not run.
		return true;
	}

	@Override
	public void onLayoutChange(View view, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Only a size change refits the image; a move keeps the zoom.
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			update();
		}
	}
}
