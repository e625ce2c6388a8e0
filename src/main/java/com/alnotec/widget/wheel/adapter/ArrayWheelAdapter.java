package com.alnotec.widget.wheel.adapter;

import android.content.Context;

/**
 * 数组滚轮适配器: the wheel shows the items of an array as text. The context is not needed
 * to draw text.
 */
public class ArrayWheelAdapter<T> {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	/** The item text, or null outside 0..count-1. */
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= items.length) {
			return null;
		}
		T item = items[index];
		return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
	}
}
