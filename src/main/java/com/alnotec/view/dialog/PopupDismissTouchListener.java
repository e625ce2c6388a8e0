/*
 * Closes the city popup on any touch of its content while it is showing, and clears the fragment's
 * reference to it.
 */
package com.alnotec.view.dialog;

import android.view.MotionEvent;
import android.view.View;

class PopupDismissTouchListener implements View.OnTouchListener {
    final VenueCourseFragment fragment;

    PopupDismissTouchListener(VenueCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.popupWindow != null && fragment.popupWindow.isShowing()) {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        // Returning false leaves the touch unconsumed.
        return false;
    }
}
