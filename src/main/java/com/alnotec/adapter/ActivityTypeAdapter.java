/*
 * Single-choice TagAdapter: only() marks the selected index, and an out-of-range index leaves
 * every type grey.
 */
package com.alnotec.adapter;

import android.app.Activity;

/**
 * 活动类型网格：选中的一项为橙色，其余为灰色。
 */
public class ActivityTypeAdapter extends TagAdapter {

	public ActivityTypeAdapter(Activity activity, String[] names, int selection) {
		super(activity, names, only(selection, names.length));
	}
}
