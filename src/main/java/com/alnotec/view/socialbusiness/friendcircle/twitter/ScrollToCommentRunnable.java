/*
 * Scrolls the activity's scroll view so that the comment list lands just below the title bar and
 * the status bar.
 */
package com.alnotec.view.socialbusiness.friendcircle.twitter;

import com.alnotec.R;
import com.alnotec.util.ScreenUtil;

class ScrollToCommentRunnable implements Runnable {
	final ImageLoadListener listener;

	ScrollToCommentRunnable(ImageLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {

		// 滑动到评论列表处，扣除标题栏和状态栏的高度
		int[] location = new int[2];
		listener.receiver.activity.commentListView.getLocationInWindow(location);
		int y = location[1];

		float titleHeight = listener.receiver.activity.getResources()
				.getDimension(R.dimen.title_height);

		int statusHeight = ScreenUtil
				.getStatusBarHeight(listener.receiver.activity.context);

		// Example: a list at window y 900, a title of 48.6 px truncated to 48, and a status bar of
		// 24 give scrollTo(0, 828).
		listener.receiver.activity.scrollView.scrollTo(0, y
				- (int) titleHeight - statusHeight);

	}
}
