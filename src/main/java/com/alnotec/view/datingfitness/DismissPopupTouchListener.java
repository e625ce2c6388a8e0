/*
 * Closes the time picker when a touch arrives while the picker is showing, and resets the three
 * picker indices in the same way as a cancel.
 */
package com.alnotec.view.datingfitness;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

class DismissPopupTouchListener implements View.OnTouchListener {
    final KeyAppointmentsActivity activity;
    private final PopupWindow timeWindow;

    DismissPopupTouchListener(KeyAppointmentsActivity keyAppointmentsActivity, PopupWindow popupWindow) {
        this.activity = keyAppointmentsActivity;
        this.timeWindow = popupWindow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both paths return false, so the touch is never consumed and still reaches the view's
        // other handling. A null or hidden window leaves the indices untouched.
        if (this.timeWindow == null || !this.timeWindow.isShowing()) {
            return false;
        }
        this.timeWindow.dismiss();
        this.activity.dateIndex = 0;
        this.activity.startIndex = 0;
        this.activity.endIndex = 0;
        return false;
    }
}
