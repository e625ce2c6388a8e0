/*
 * Measures the grid with an AT_MOST height of Integer.MAX_VALUE >> 2, a size that fits beside the
 * MeasureSpec mode bits, so the grid reports the height of all its rows instead of scrolling.
 */
package com.alnotec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 *自定义栅格式布局GRIDVIEW
 * 
 */
public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 设置不滚动
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
