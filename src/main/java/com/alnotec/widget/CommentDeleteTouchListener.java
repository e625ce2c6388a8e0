/*
 * Dismisses the comment delete popup when a touch lifts above the top of pop_layout, for example
 * with the top at 800 and a release at y 300. It returns true, consuming every event it sees.
 */
package com.alnotec.widget;

import android.view.MotionEvent;
import android.view.View;

import com.alnotec.R;

class CommentDeleteTouchListener implements View.OnTouchListener {
	final CommentDeletePopup popup;

	CommentDeleteTouchListener(CommentDeletePopup commentDeletePopup) {
		this.popup=commentDeletePopup;
	}

	public boolean onTouch(View v, MotionEvent event) {
		int height = this.popup.contentView.findViewById(R.id.pop_layout)
				.getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < height) {
				this.popup.dismiss();
			}
		}
		return true;
	}
}
