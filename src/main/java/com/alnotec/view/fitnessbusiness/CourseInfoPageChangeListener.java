/*
 * Keeps the photo counter of CourseInfoActivity in step with the selected ViewPager page; the
 * scroll callbacks do nothing.
 */
package com.alnotec.view.fitnessbusiness;

import android.support.v4.view.ViewPager;

class CourseInfoPageChangeListener implements ViewPager.OnPageChangeListener {

    final CourseInfoActivity activity;

    CourseInfoPageChangeListener(CourseInfoActivity a) {
        activity = a;
    }

    @Override
    public void onPageSelected(int index) {
        // ViewPager indices start at 0, so selecting index 2 of a five-page gallery shows 3/5.
        activity.photoCountView.setText(String.valueOf(index + 1) + "/" + String.valueOf(activity.courseInfo.getPages().length));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
