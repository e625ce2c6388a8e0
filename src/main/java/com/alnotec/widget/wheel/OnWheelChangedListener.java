package com.alnotec.widget.wheel;

/**
 * 滚轮选中项改变监听: called each time the current item of the wheel changes.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
