/*
 * Draws the adapter's items as text rows around a selection band, with the current item in the
 * middle row and one extra row drawn beyond each end of visibleItems. A vertical drag adds up in
 * scrollOffset. Each half row of drag moves currentItem by one and takes a whole row off the
 * offset, so the rows follow the finger and the changing listeners fire at each step. On release
 * the offset goes back to 0.
 */
package com.alnotec.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.alnotec.widget.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: shows visibleItems rows of the adapter with the current item in the middle.
 * Dragging up or down moves the current item one row per row height; on release the wheel
 * settles on the row under the middle.
 */
public class WheelView extends View {

	/**
	 * A null adapter counts as no items, which makes setCurrentItem and touches do nothing.
	 */
	private ArrayWheelAdapter<?> viewAdapter;
	private int currentItem;
	private int visibleItems = 5;
	private final int itemHeight;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	/**
	 * Both lists keep duplicates and are called in the order the listeners were added.
	 */
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	// Finger offset not yet turned into whole rows.
	private float scrollOffset;
	private float lastTouchY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics()));
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.LTGRAY);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
		this.viewAdapter = viewAdapter;
		// A shorter list keeps the current item inside it.
		int count = getItemsCount();
		// The index is set directly here, so the changing listeners are not called, and any drag
		// offset is dropped.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		scrollOffset = 0;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to index (kept inside the items) and tells the changing listeners. */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Out-of-range indexes are clamped, so 10 on a 5-item wheel selects 4. The listeners are
		// called only when the index really changes.
		index = Math.max(0, Math.min(count - 1, index));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Tall enough for visibleItems rows, which is 5 rows of 40dp by default. The width is two
		// rows' height beyond the suggested minimum.
		int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		int width = resolveSize(getSuggestedMinimumWidth() + itemHeight * 2, widthMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		// Half the sum of ascent, which is negative, and descent is the baseline shift that
		// centres the text on y.
		float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
		// One row past each visible end keeps a row ready to slide in while dragging. Indexes
		// outside the items get null text and are skipped.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			CharSequence text = viewAdapter == null ? null : viewAdapter.getItemText(currentItem + i);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollOffset;
			// Rows fade with their distance from the middle.
			int alpha = (int) Math.max(60, 255 - Math.abs(y - centerY) * 255 / (itemHeight * half));
			textPaint.setColor(Color.argb(alpha, 0x33, 0x33, 0x33));
			canvas.drawText(text, 0, text.length(), centerX, y - textOffset, textPaint);
		}
		// The two lines bound the middle row, which is the selection band.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			if (getParent() != null) {
				// Keeps a scrolling parent from taking the drag away.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastTouchY;
			lastTouchY = event.getY();
			// Dragging down shows earlier items; dragging up later ones.
			while (scrollOffset > itemHeight / 2f && currentItem > 0) {
				// With 120px rows, a 70px drag down passes the 60px half row, selects the previous
				// item and leaves an offset of -50px. At the first or last item the loop stops and
				// the offset keeps growing, so the rows follow the finger past the end.
				scrollOffset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (scrollOffset < -itemHeight / 2f && currentItem < getItemsCount() - 1) {
				scrollOffset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The selection is already made during the drag, so release only clears the leftover
			// offset.
			scrollOffset = 0;
			invalidate();
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			return true;
		}
		// Any other action goes to View's default handling.
		return super.onTouchEvent(event);
	}
}
