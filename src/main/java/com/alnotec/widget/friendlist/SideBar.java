/*
 * Draws the 27 index letters in equal rows down the view and turns a touch into a letter by the
 * finger's height. Each time the finger enters a new row, the listener and the dialog TextView get
 * that letter. Lifting or cancelling clears the highlight and hides the dialog. The listener and
 * the dialog are both optional.
 */
package com.alnotec.widget.friendlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 字母索引栏: A to Z and "#" from top to bottom. Touching a letter tells the listener and shows
 * the letter in the dialog TextView until the finger lifts.
 */
public class SideBar extends View {

	public interface OnLetterChangedListener {
		void onLetterChanged(String letter);
	}

	// "#" holds every name that does not start with A to Z, as the friend lists sort them.
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnLetterChangedListener onLetterChangedListener;
	private TextView textDialog;
	/**
	 * Index of the highlighted letter, or -1 for none.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
		this.onLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float singleHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.GRAY);
			// Each letter sits on its row's bottom edge, raised by the descent so it stays inside
			// the row.
			canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * (i + 1) - paint.descent(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Gives the row under the finger: at height 540, y = 100 gives 100 / 540 * 27 = 5, which
		// is "F".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (textDialog != null) {
				textDialog.setVisibility(View.INVISIBLE);
			}
		} else if (index != choose && index >= 0 && index < LETTERS.length) {
			// Only a new row inside the view is taken. Moving within one row, or above or below
			// the view, changes nothing, so the listener hears each letter once each time the
			// finger enters its row.
			choose = index;
			if (onLetterChangedListener != null) {
				onLetterChangedListener.onLetterChanged(LETTERS[index]);
			}
			if (textDialog != null) {
				textDialog.setText(LETTERS[index]);
				textDialog.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// Returning true keeps the rest of the gesture coming here after the down event.
		return true;
	}
}
