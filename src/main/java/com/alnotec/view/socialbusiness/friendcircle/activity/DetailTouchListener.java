/*
 * On each touch move over the scroll view, shows titleTriangleImage when the view is within 10
 * pixels of the top and hides it otherwise; it also hides it when the view reaches the exact
 * bottom.
 */
package com.alnotec.view.socialbusiness.friendcircle.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class DetailTouchListener implements View.OnTouchListener {
	final ActivityDetailActivity detailActivity;

	DetailTouchListener(ActivityDetailActivity activity) {
		detailActivity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			int scrollY = v.getScrollY();

			int height = v.getHeight();
			int scrollViewMeasuredHeight = detailActivity.scrollView.getChildAt(0).getMeasuredHeight();
			if (scrollY <= 10) {
				Log.i("滑动到了顶端 view.getScrollY()=", scrollY + "");

				detailActivity.titleTriangleImage.setVisibility(View.VISIBLE);
			} else {
				detailActivity.titleTriangleImage.setVisibility(View.GONE);
			}

			// Bottom means scrollY plus the visible height equals the measured height of the
			// content child, e.g. 1200 + 800 = 2000.
			if (scrollY + height == scrollViewMeasuredHeight) {
				detailActivity.titleTriangleImage.setVisibility(View.GONE);
				Log.i("滑动到了底部 view.getScrollY()=", scrollY + "");
				Log.i("滑动到了底部 height=", height + "");
				Log.i("滑动到了底部 scrollViewMeasuredHeight=", scrollViewMeasuredHeight + "");
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the view still handles it and keeps
		// scrolling.
		return false;
	}
}
