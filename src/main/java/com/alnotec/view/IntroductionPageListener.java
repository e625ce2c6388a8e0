/*
 * Moves the user out of the introduction pager. onPageSelected arms the activity's initialized
 * flag, and the next scroll-state change then opens the next screen and finishes the activity.
 */
package com.alnotec.view;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ValidateUtils;

class IntroductionPageListener implements ViewPager.OnPageChangeListener {

    final IntroductionActivity activity;

    IntroductionPageListener(IntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        activity.counter = state;
        Log.i("当前页面被滑动时调用", String.valueOf(state));
        if (activity.initialized == true) {
            Intent intent;
            // A non-empty session token leads to the main screen; otherwise the index guide opens.
            if (ValidateUtils.areAllNotEmpty(AppConfig.UserSession.getToken())) {
                intent = new Intent(activity, MainActivity.class);
            } else {
                intent = new Intent(activity, IndexGuideActivity.class);
            }
            activity.startActivity(intent);
            activity.finish();
            // Disarming the flag means later state changes start nothing more.
            activity.initialized = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Arms only if the last scroll state was 2 (settling) and page index 2 was selected, for
        // example a settle onto page 2. Any other selection disarms.
        if (activity.counter == 2 && activity.counter == position) {
            activity.initialized = true;
        } else {
            activity.initialized = false;
        }

        Log.i("当新的页面被选中时调用", String.valueOf(position));

        activity.selectPoint(position);
    }
}
