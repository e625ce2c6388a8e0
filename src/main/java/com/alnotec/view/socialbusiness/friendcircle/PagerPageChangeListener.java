/*
 * Keeps ImagePagerActivity's current index and its "page of total" indicator text in step with the
 * ViewPager. Only onPageSelected does work, and the index it writes is what ImageSaveClickListener
 * reads to pick the image to save.
 */
package com.alnotec.view.socialbusiness.friendcircle;

import android.support.v4.view.ViewPager;

import com.alnotec.R;

/**
 * ViewPager页面更改监听器
 */
class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
	final ImagePagerActivity activity;

	PagerPageChangeListener(ImagePagerActivity activity) {
		this.activity = activity;
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		activity.currentIndex = position;
		// Positions are zero-based, so selecting position 2 in a pager of 5 formats the indicator
		// with 3 and 5.
		String indicator = activity.getString(R.string.viewpager_indicator,
				position + 1, activity.viewPager.getAdapter().getCount());
		this.activity.indicatorText.setText(indicator);
	}
}
