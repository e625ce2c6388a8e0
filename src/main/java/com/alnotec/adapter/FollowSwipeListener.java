/*
 * Snaps a follow-message row fully open or shut when a touch ends, and on a new touch-down first
 * closes the row touched before.
 */
package com.alnotec.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class FollowSwipeListener implements OnTouchListener {
	final FollowMessageAdapter adapter;

	FollowSwipeListener(FollowMessageAdapter messageadapter) {
		adapter = messageadapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		switch (e.getAction()) {
		// ACTION_DOWN closes the row touched last, then falls through into the ACTION_UP logic
		// because there is no break.
		case 0: // '\0'
			if (adapter.touchedView != null) {
				FollowMessageAdapter.FollowViewHolder holder = (FollowMessageAdapter.FollowViewHolder) adapter.touchedView
						.getTag();
				holder.scrollView.smoothScrollTo(0, 0);
			}
		case 1: // '\001'
			FollowMessageAdapter.FollowViewHolder holder = (FollowMessageAdapter.FollowViewHolder) v.getTag();
			adapter.touchedView = v;

			int scrollX = holder.scrollView.getScrollX();
			int measureWidth = holder.container.getWidth();
			// Opens the row past a fifth of the container width: with a width of 1080 the
			// threshold is 216, so scrollX 300 snaps to 1080 and scrollX 150 snaps back to 0.
			if (scrollX < measureWidth / 5) {
				holder.scrollView.smoothScrollTo(0, 0);
			} else {
				holder.scrollView.smoothScrollTo(measureWidth, 0);
			}
		    return true;
		default:
		    return false;
		}
	}

	
}
