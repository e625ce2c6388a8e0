/*
 * Cancels the time picker. After the fast-click guard it dismisses the popup it was built with and
 * resets the activity's date, start and end indices to 0, copying no selection, so the values
 * confirmed earlier stay in place.
 */
package com.alnotec.view.datingfitness;

import android.view.View;
import android.widget.PopupWindow;

import com.alnotec.util.FastClickGuard;

class DismissPopupClickListener implements View.OnClickListener {
    final KeyAppointmentsActivity activity;
    private final PopupWindow timeWindow;

    DismissPopupClickListener(KeyAppointmentsActivity keyAppointmentsActivity, PopupWindow popupWindow) {
        this.activity = keyAppointmentsActivity;
        this.timeWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        if (!FastClickGuard.isFastClick()) {
            this.timeWindow.dismiss();
            this.activity.dateIndex = 0;
            this.activity.startIndex = 0;
            this.activity.endIndex = 0;
        }
    }
}
