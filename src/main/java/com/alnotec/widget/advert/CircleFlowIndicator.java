/*
 * Draws one dot for each unit of the count the ViewFlow reports through getSideBuffer, and fills
 * the dot at the flow's current position modulo that count. The ViewFlow registers itself through
 * setViewFlow. With none set the count is 0, so the view measures to its padding alone and draws
 * nothing.
 */
package com.alnotec.widget.advert;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 轮播圆点指示器: one dot per real item of the ViewFlow (its side buffer); the dot of the
 * current item is filled.
 */
public class CircleFlowIndicator extends View {

	private ViewFlow viewFlow;
	private final float radius;
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				getResources().getDisplayMetrics());
		activePaint.setColor(Color.WHITE);
		inactivePaint.setColor(0x88FFFFFF);
	}

	void setViewFlow(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
		requestLayout();
		invalidate();
	}

	private int getCount() {
		// A negative buffer counts as zero dots.
		return viewFlow == null ? 0 : Math.max(0, viewFlow.getSideBuffer());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// This is the dots plus one diameter of gap between each pair: 3 dots of radius 8px give
		// 48 + 32 = 80px, plus padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
				+ Math.max(0, count - 1) * radius * 2);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		// The modulo keeps the filled dot among the dots when the position is at or beyond the dot
		// count.
		int active = viewFlow.getCurrentPosition() % count;
		// The dots are centred in the view, with one diameter between them.
		float totalWidth = count * 2 * radius + (count - 1) * 2 * radius;
		float x = (getWidth() - totalWidth) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			// Centres are 4 radii apart: one diameter for the dot and one for the gap.
			canvas.drawCircle(x + i * 4 * radius, y, radius, i == active ? activePaint : inactivePaint);
		}
	}
}
