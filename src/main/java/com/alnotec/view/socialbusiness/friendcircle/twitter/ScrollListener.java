/*
 * Shows titleTriangle when the scroll offset is at most 15 px and hides it above that. It reacts
 * only when the offset has moved by more than 10 px since the previous callback, in either
 * direction.
 */
package com.alnotec.view.socialbusiness.friendcircle.twitter;

import android.util.Log;
import android.view.View;

import com.alnotec.widget.ObservableScrollView;

class ScrollListener implements ObservableScrollView.ScrollViewListener {

	final TwitterDetailActivity activity;

	ScrollListener(TwitterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollChanged2(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {

		// Example: oldy 30, y 12 gives a move of 18 and y ≤ 15, so the triangle shows. Moving from
		// 20 to 14 is only 6, so nothing changes.
		if (oldy > y && oldy - y > 10) {
			Log.i("滑动", y + "");

			if (y > 15) {
				activity.titleTriangle.setVisibility(View.GONE);
			} else if (y <= 15) {
				activity.titleTriangle.setVisibility(View.VISIBLE);
			}

		} else if (oldy < y && y - oldy > 10) {
			Log.i("滑动", y + "");

			if (y > 15) {
				activity.titleTriangle.setVisibility(View.GONE);
			} else if (y <= 15) {
				activity.titleTriangle.setVisibility(View.VISIBLE);
			}
		}

	}

}
