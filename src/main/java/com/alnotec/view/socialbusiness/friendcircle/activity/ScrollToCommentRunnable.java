/*
 * Scrolls the detail page so the comment list sits just under the title bar. The list's y in the
 * window, minus the title_height dimension and the status bar height, becomes the scroll target,
 * e.g. 1500 - 144 - 72 = 1284.
 */
package com.alnotec.view.socialbusiness.friendcircle.activity;

import com.alnotec.R;
import com.alnotec.util.ScreenUtil;

class ScrollToCommentRunnable implements Runnable {
	final ImageLoadListener listener;

	ScrollToCommentRunnable(ImageLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {

		int[] location = new int[2];

		listener.holder.detailActivity.commentListView.getLocationInWindow(location);

		int y = location[1];

		float dimension = listener.holder.detailActivity.getResources().getDimension(R.dimen.title_height);
		int statusBarHeight = ScreenUtil.getStatusBarHeight(listener.holder.detailActivity.context);
		int titleHeight = (int) dimension;

		listener.holder.detailActivity.scrollView.scrollTo(0, y - titleHeight - statusBarHeight);
	}
}
