/*
 * On the first global layout pass, copies the measured heights of the send button and tab group
 * into the activity; setting initialized makes later passes no-ops.
 */
package com.alnotec.view;

import android.view.ViewTreeObserver;

class LayoutMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MainActivity activity;

    LayoutMeasureListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (!activity.initialized) {
            activity.pendingTab = activity.sendButton.getMeasuredHeight();
            activity.lastTab = activity.tabGroup.getMeasuredHeight();

            activity.initialized = true;
        }
    }
}
