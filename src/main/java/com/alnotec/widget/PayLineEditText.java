/*
 * Draws a hairline in the fixed color #252a40 along the bottom edge of an EditText, after the
 * normal text drawing. Only the XML-inflation constructor exists.
 */
package com.alnotec.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class PayLineEditText extends EditText {
	private Paint linePaint;

	public PayLineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.parseColor("#252a40"));
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawLine(0, this.getHeight() - 1, this.getWidth() - 1,
				this.getHeight() - 1, linePaint);
	}
}
