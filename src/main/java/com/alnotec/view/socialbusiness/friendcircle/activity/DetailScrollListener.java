/*
 * Shows titleTriangleImage while the scroll view is near the top and hides it further down, acting
 * only on scroll steps larger than 10 pixels in either direction.
 */
package com.alnotec.view.socialbusiness.friendcircle.activity;

import android.util.Log;
import android.view.View;

import com.alnotec.widget.ObservableScrollView;

class DetailScrollListener implements ObservableScrollView.ScrollViewListener {

	final ActivityDetailActivity detailActivity;

	DetailScrollListener(ActivityDetailActivity activity) {
		detailActivity = activity;
	}

	@Override
	public void onScrollChanged2(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

		// Both branches apply the same rule: a y above 15 hides the image and 15 or less shows it.
		// For example, a move from oldy 30 to y 12 covers 18 pixels and shows the image, while a
		// move from 20 to 14 covers 6 pixels and changes nothing.
		if (oldy > y && (oldy - y) > 10) {
			Log.i("滑动", y + "");
			if (y > 15) {
				// 滑动时隐藏图片
				detailActivity.titleTriangleImage.setVisibility(View.GONE);
			} else if (y <= 15) {
				detailActivity.titleTriangleImage.setVisibility(View.VISIBLE);
			}

		} else if (oldy < y && (y - oldy) > 10) {
			Log.i("滑动", y + "");
			if (y > 15) {
				detailActivity.titleTriangleImage.setVisibility(View.GONE);
			} else if (y <= 15) {
				detailActivity.titleTriangleImage.setVisibility(View.VISIBLE);
			}
		}

	}
}
