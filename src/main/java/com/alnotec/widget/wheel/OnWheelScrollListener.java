package com.alnotec.widget.wheel;

/**
 * 滚轮滚动监听: called when the finger starts and stops scrolling the wheel.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
