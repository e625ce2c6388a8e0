/*
 * Wraps ViewPager's touch interception so that an IllegalArgumentException or
 * ArrayIndexOutOfBoundsException thrown inside it is logged instead of propagating.
 */
package com.alnotec.view.socialbusiness.friendcircle;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {
	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			return super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException e) {
			Log.e("HackyViewPager", "hacky viewpager error1");
			// Returning false means the pager does not intercept this event, so it passes on to
			// the child views.
			return false;
		} catch (ArrayIndexOutOfBoundsException e) {
			Log.e("HackyViewPager", "hacky viewpager error2");
		}
		return false;
	}
}
