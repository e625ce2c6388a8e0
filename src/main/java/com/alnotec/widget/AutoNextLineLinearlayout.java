/*
 * Arranges children left to right and wraps them onto new rows when the width runs out. onMeasure
 * measures each child at its own size, computes its rectangle with getChildLeft and stores it in
 * childBounds. onLayout then places each child from that map, so layout depends on a prior measure
 * pass.
 */
package com.alnotec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Hashtable;

/**
 * 自动换行排列线性布局
 * 
 */
public class AutoNextLineLinearlayout extends LinearLayout {
	Hashtable<View, ChildBounds> childBounds = new Hashtable<View, ChildBounds>();
	int currentLeft;
	int currentRight;
	int currentTop;
	int currentBottom;

	public AutoNextLineLinearlayout(Context context) {
		super(context);
	}

	public AutoNextLineLinearlayout(Context context, int listNum,
			int firListItemOrGone) {
		super(context);
	}

	public AutoNextLineLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Computes the left edge recursively: listH is the child's position in its row and i is its
	 * index. Each earlier child in the row adds its width plus an 8 px gap to the left padding.
	 * With padding 10 and widths 40 and 60 before it, position 2 gives 10+40+8+60+8 = 126.
	 */
	public int getChildLeft(int listH, int i){
		if(listH<=0){
			return this.getPaddingLeft();
		}else{
			return getChildLeft(listH-1, i-1)+getChildAt(i-1).getMeasuredWidth()+8;
		}
	}

	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		return new LinearLayout.LayoutParams(0, 0);
	}

	// 布局控件
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int c = this.getChildCount();
		for (int i = 0; i < c; i++) {
			View v = getChildAt(i);
			ChildBounds bound = childBounds.get(v);
			if (bound != null)
				v.layout(bound.left, bound.top, bound.right, bound.bottom);
			else
				Log.i("MyLayout", "error");
		}
	}

	/** 自定义控件的计算回调函数 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);// 计算宽度
		int c = this.getChildCount();
		int nextIndex = 0;
		currentLeft = 0;
		currentRight = 0;
		currentTop = 0;
		currentBottom = 0;
		int rowHeight = 0;
		for (int i = 0; i < c; i++) {
			View v = this.getChildAt(i);
			// measure(0, 0) passes an UNSPECIFIED spec of size 0, so each child takes its own
			// desired size regardless of its layout params.
			v.measure(0, 0);
			ChildBounds bound = new ChildBounds();
			
			currentLeft = getChildLeft(i-nextIndex, i);
			currentRight = currentLeft + v.getMeasuredWidth();
			// A wrap happens once this child's right edge plus the right padding passes w. The wrapped
			// child starts at the left padding, and the new row begins 5 px below the tallest child of
			// the previous row.
			if (currentRight + this.getPaddingRight() > w) {
				// 换行
				nextIndex = i;
				currentLeft = this.getPaddingLeft();
				currentRight = currentLeft + v.getMeasuredWidth();
				currentTop = currentTop + rowHeight + 5;
				rowHeight = 0;

			}
			rowHeight = Math.max(rowHeight, v.getMeasuredHeight());
			currentBottom = currentTop + v.getMeasuredHeight();

			bound.left = currentLeft;
			bound.top = currentTop;
			bound.right = currentRight;
			bound.bottom = currentBottom;

			childBounds.put(v, bound);
		}
		// The measured height is the bottom of the last child, or 0 when there are no children.
		this.setMeasuredDimension(w, currentBottom);// 应用宽、高
	}

	private class ChildBounds {
		int left;
		int top;
		int right;
		int bottom;
	}
}
