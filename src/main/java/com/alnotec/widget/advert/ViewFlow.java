package com.alnotec.widget.advert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 广告轮播: shows one view of the adapter at a time. A horizontal swipe shows the next or the
 * previous one, and the auto-flow timer moves on every timeSpan ms. mSideBuffer is the number of
 * real items, which the indicator shows as dots.
 */
public class ViewFlow extends FrameLayout {

	private Adapter adapter;
	private int currentPosition;
	private int mSideBuffer = 1;
	private long timeSpan = 3000;
	private boolean autoFlow;
	private CircleFlowIndicator indicator;
	private View currentView;
	private float downX;
	private boolean swiping;
	private final int touchSlop;

	private final Runnable autoFlowRunnable = new Runnable() {
		@Override
		public void run() {
			if (autoFlow && adapter != null && adapter.getCount() > 0) {
				setSelection((currentPosition + 1) % adapter.getCount());
				postDelayed(this, timeSpan);
			}
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		currentView = null;
		removeAllViews();
		setSelection(0);
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
		if (indicator != null) {
			indicator.requestLayout();
			indicator.invalidate();
		}
	}

	int getSideBuffer() {
		return mSideBuffer;
	}

	int getCurrentPosition() {
		return currentPosition;
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		indicator.setViewFlow(this);
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	/** Shows the adapter's view at position; the old view is handed back for reuse. */
	public void setSelection(int position) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		currentPosition = Math.max(0, Math.min(adapter.getCount() - 1, position));
		View view = adapter.getView(currentPosition, currentView, this);
		if (view != currentView) {
			removeAllViews();
			addView(view);
			currentView = view;
		}
		if (indicator != null) {
			indicator.invalidate();
		}
	}

	public void startAutoFlowTimer() {
		autoFlow = true;
		removeCallbacks(autoFlowRunnable);
		postDelayed(autoFlowRunnable, timeSpan);
	}

	@Override
	protected void onDetachedFromWindow() {
		autoFlow = false;
		removeCallbacks(autoFlowRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			swiping = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Taps reach the item view; only a horizontal drag is taken over.
			if (Math.abs(event.getX() - downX) > touchSlop) {
				swiping = true;
			}
			break;
		}
		return swiping;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			if (Math.abs(dx) > touchSlop && adapter != null && adapter.getCount() > 0) {
				int count = adapter.getCount();
				setSelection(dx < 0 ? (currentPosition + 1) % count : (currentPosition - 1 + count) % count);
				if (autoFlow) {
					// The timer starts again from the swipe.
					startAutoFlowTimer();
				}
			}
			swiping = false;
			return true;
		}
		return true;
	}
}
