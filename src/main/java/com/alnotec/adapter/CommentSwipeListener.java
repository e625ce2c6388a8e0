/*
 * Snaps SocialMessageAdapter rows fully open or shut on touch and records the touched row in the
 * adapter's swipedView, so that the next touch closes it first.
 */
package com.alnotec.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class CommentSwipeListener implements OnTouchListener {

	final SocialMessageAdapter adapter;

	CommentSwipeListener(SocialMessageAdapter socialMessageAdapter) {
		this.adapter = socialMessageAdapter;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// ACTION_DOWN has no break, so after closing the earlier row it also runs the snap step
		// below.
		case 0:
			if (this.adapter.swipedView != null) {
				SocialMessageAdapter.ViewHolder preViewHolder = (SocialMessageAdapter.ViewHolder) this.adapter.swipedView
						.getTag();
				preViewHolder.scrollContainer.smoothScrollTo(0, 0);

			}
		case 1:

			SocialMessageAdapter.ViewHolder viewHolder = (SocialMessageAdapter.ViewHolder) v.getTag();
			this.adapter.swipedView = v;
			int scrollX = viewHolder.scrollContainer.getScrollX();
			int width = viewHolder.contentRow.getWidth();
			// The threshold is a fifth of the content width: 1080 px gives 216, so a scrollX of
			// 300 opens the row.
			if (scrollX < width / 5) {
				viewHolder.scrollContainer.smoothScrollTo(0, 0);

			} else {
				viewHolder.scrollContainer.smoothScrollTo(width, 0);
			}
			return true;
		}
		return false;
	}
}
