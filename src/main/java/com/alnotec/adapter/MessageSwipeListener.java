/*
 * Snaps a message row open or shut when a touch ends, and on touch-down closes the row touched
 * before.
 */
package com.alnotec.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class MessageSwipeListener implements OnTouchListener {
	final MessageAdapter adapter;

	MessageSwipeListener(MessageAdapter messageadapter) {
		adapter = messageadapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		switch (e.getAction()) {
		// ACTION_DOWN has no break, so after closing the previous row it runs the same snapping as
		// ACTION_UP.
		case 0: // '\0'
			if (adapter.touchedView != null) {
				MessageAdapter.MessageViewHolder holder = (MessageAdapter.MessageViewHolder) adapter.touchedView
						.getTag();
				holder.scrollView.smoothScrollTo(0, 0);
			}
		case 1: // '\001'
			MessageAdapter.MessageViewHolder holder = (MessageAdapter.MessageViewHolder) v.getTag();
			adapter.touchedView = v;

			int scrollX = holder.scrollView.getScrollX();
			int measureWidth = holder.container.getWidth();
			// Snaps open only past a fifth of the width: a width of 720 gives a threshold of 144,
			// so scrollX 200 opens to 720 and scrollX 100 closes.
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
