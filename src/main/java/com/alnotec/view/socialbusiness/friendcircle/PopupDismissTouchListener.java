/*
 * Touch handler that closes the given PopupWindow on any touch while it is showing, checking first
 * for null and for an already hidden popup.
 */
package com.alnotec.view.socialbusiness.friendcircle;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 
 * 描    述	弹出框窗口领域触摸监听器
 */
class PopupDismissTouchListener implements View.OnTouchListener {
	final ActivityScreeningActivity activity;
	private final PopupWindow popup;

	PopupDismissTouchListener(ActivityScreeningActivity activity, PopupWindow window) {
		this.activity = activity;
		popup = window;
	}

	public boolean onTouch(View view, MotionEvent event) {
		if ((this.popup != null) && (this.popup.isShowing()))
			this.popup.dismiss();
		// Returning false leaves the event unconsumed, so the touched view still handles it
		// normally.
		return false;
	}
}
