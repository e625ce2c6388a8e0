package com.alnotec.view.datingfitness;

import android.view.MotionEvent;
import android.view.View;

/**
 * Loads the next page of dynamics when a drag that reached the bottom of the scroll content is
 * released; the event stays with the scroll view.
 */
class ScrollTouchListener implements View.OnTouchListener {
	final PersonalProfileActivity activity;
	private int dragCount = 0;

	ScrollTouchListener(PersonalProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			activity.scrollY = v.getScrollY();
			// 滑到底部时记录一次
			if (activity.scrollY + v.getHeight() == activity.scrollView.getChildAt(0).getMeasuredHeight()) {
				dragCount++;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP && dragCount > 0) {
			dragCount = 0;
			activity.loadProfileByUserId(activity.userId);
		}
		return false;
	}
}
