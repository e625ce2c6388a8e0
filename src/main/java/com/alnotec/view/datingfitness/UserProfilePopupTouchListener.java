/*
 * Closes the given popup on any touch and returns true, consuming the event so the touched view
 * gets nothing further. Unlike DismissPopupTouchListener, it does not check for null or whether
 * the popup is showing.
 */
package com.alnotec.view.datingfitness;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

class UserProfilePopupTouchListener implements View.OnTouchListener {
    final UserProfileActivity activity;
    private final PopupWindow timeWindow;

    UserProfilePopupTouchListener(UserProfileActivity userProfileActivity, PopupWindow popupWindow) {
        this.activity = userProfileActivity;
        this.timeWindow = popupWindow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.timeWindow.dismiss();
        return true;
    }
}
