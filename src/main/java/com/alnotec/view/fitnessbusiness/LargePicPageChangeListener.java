/*
 * Forwards ViewPager page selection to the large-picture activity so its indicator follows the
 * page shown; the scrolling callbacks do nothing.
 */
package com.alnotec.view.fitnessbusiness;

import android.support.v4.view.ViewPager;

class LargePicPageChangeListener implements ViewPager.OnPageChangeListener {

    final ClickLookLargepicAvtivity activity;

    LargePicPageChangeListener(ClickLookLargepicAvtivity a) {
        activity = a;
    }

    /**
     * Highlights the dot of the page now shown.
     */
    @Override
    public void onPageSelected(int index) {
        activity.updateIndicator(index);
    }

    /**
     * Scroll progress is ignored; the indicator changes only once a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
