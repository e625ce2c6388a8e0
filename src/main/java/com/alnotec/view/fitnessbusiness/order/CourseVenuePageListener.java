/*
 * Keeps the picture counter in step with a ViewPager of images, handling only page selection; for
 * example, selecting position 2 of five pictures shows "3/5".
 */
package com.alnotec.view.fitnessbusiness.order;

import android.support.v4.view.ViewPager;

class CourseVenuePageListener implements ViewPager.OnPageChangeListener
{
	final OderCourseAndVenueActivity activity;

	CourseVenuePageListener(OderCourseAndVenueActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position)
	{
		activity.imageCountView.setText(String.valueOf(position + 1) + "/" + String.valueOf(activity.viewPagerPics.length));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}
}
