/*
 * Shows a full-width course type picker: the given items fill a grid through ActivityTypeAdapter,
 * which also receives checkedItem, and grid taps go to the caller's item listener. The height
 * wraps the grid, a tinted backdrop sits behind it, and releases above pop_layout dismiss it via
 * CourseTypeTouchListener.
 */
package com.alnotec.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.alnotec.R;
import com.alnotec.adapter.ActivityTypeAdapter;

public class CourseTypePopup extends PopupWindow {

	View contentView;

	private GridView gridView;

	/**
	 * Unlike the other popups, no animation style is set here, and the PopupWindow superclass is
	 * built without the activity.
	 */
	public CourseTypePopup(Activity context, String[] items,
			OnItemClickListener onItemClickListener, int checkedItem) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popupmenu_course_type, null);

		gridView = (GridView) contentView.findViewById(R.id.gv_course_type);
		gridView.setAdapter(new ActivityTypeAdapter(context, items, checkedItem));
		// Taps are only forwarded; the caller's listener decides what a selection means and
		// whether to close the popup.
		gridView.setOnItemClickListener(onItemClickListener);

		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		contentView.setOnTouchListener(new CourseTypeTouchListener(
				this));
	}

}
