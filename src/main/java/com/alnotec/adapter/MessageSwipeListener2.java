/*
 * Snaps MessageListAdapter rows fully open or closed when a touch begins or ends, and keeps the
 * last touched row in the adapter's swipedView.
 */
package com.alnotec.adapter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class MessageSwipeListener2 implements OnTouchListener {

	final MessageListAdapter adapter;

	MessageSwipeListener2(MessageListAdapter messageListAdapter) {
		this.adapter = messageListAdapter;
	}

	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// On ACTION_DOWN the earlier row scrolls shut, then control falls into the ACTION_UP snap.
		// Moves and other actions return false.
		case 0:
			if (this.adapter.swipedView != null) {
				MessageListAdapter.ViewHolder preViewHolder = (MessageListAdapter.ViewHolder) this.adapter.swipedView
						.getTag();
				preViewHolder.scrollContainer.smoothScrollTo(0, 0);
			}
		case 1:
			MessageListAdapter.ViewHolder viewHolder = (MessageListAdapter.ViewHolder) v.getTag();
			this.adapter.swipedView = v;
			int scrollX = viewHolder.scrollContainer.getScrollX();
			int width = viewHolder.contentRow.getWidth();
			// A row scrolled less than a fifth of the width snaps back; at 720 px the limit is
			// 144.
			if (scrollX < width / 5) {
				viewHolder.scrollContainer.smoothScrollTo(0, 0);
			} else {
				viewHolder.scrollContainer.smoothScrollTo(width, 0);
			}
			return true;
		default:
			break;
		}
		return false;
	}
}
