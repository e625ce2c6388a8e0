/*
 * Keeps the photo counter of VenueInfoActivity in step with the selected ViewPager page; the
 * scroll callbacks do nothing.
 */
package com.alnotec.view.fitnessbusiness;

import android.support.v4.view.ViewPager;

class VenueInfoPageChangeListener implements ViewPager.OnPageChangeListener {

    final VenueInfoActivity activity;

    VenueInfoPageChangeListener(VenueInfoActivity a) {
        activity = a;
    }

    @Override
    public void onPageSelected(int index) {
        // Indices start at 0, so selecting index 0 of four venue pages shows 1/4.
        activity.photoCounter.setText(String.valueOf(index + 1) + "/" + String.valueOf(activity.venue.getPages().length));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
