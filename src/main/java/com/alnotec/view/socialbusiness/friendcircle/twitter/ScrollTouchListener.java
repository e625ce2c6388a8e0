/*
 * Touch listener on the scroll view that, on each ACTION_MOVE, shows titleTriangle while the
 * view's scrollY is at most 10 and hides it otherwise. It also hides it when the visible bottom
 * reaches the end of the first child. It always returns false, so the touch is never consumed and
 * the view still scrolls.
 */
package com.alnotec.view.socialbusiness.friendcircle.twitter;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {

	final TwitterDetailActivity activity;

	ScrollTouchListener(TwitterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		int action = motionEvent.getAction();

		switch (action) {
		case MotionEvent.ACTION_MOVE:

			int scrollY = view.getScrollY(); // 得到竖直滑动的距离
			int height = view.getHeight();
			// The content height comes from the first child of activity.scrollView, while scrollY
			// and height come from the touched view.
			int scrollViewMeasuredHeight = activity.scrollView.getChildAt(0)
					.getMeasuredHeight();

			if (scrollY <= 10) {
				Log.i("滑动到了顶端 view.getScrollY()=", scrollY + "");

				activity.titleTriangle.setVisibility(View.VISIBLE);

			} else {
				activity.titleTriangle.setVisibility(View.GONE);

			}

			// Exact equality, e.g. scrollY 1200 plus height 800 against a content height of 2000.
			// Any mismatch of even 1 px skips this branch.
			if (scrollY + height == scrollViewMeasuredHeight) {

				activity.titleTriangle.setVisibility(View.GONE);

				Log.i("滑动到了底部 view.getScrollY()=", scrollY + "");
				Log.i("滑动到了底部 height=", height + "");
				Log.i("滑动到了底部 scrollViewMeasuredHeight=",
						scrollViewMeasuredHeight + "");
			}
			break;
		default:
			break;
		}

		return false;

	}
}
