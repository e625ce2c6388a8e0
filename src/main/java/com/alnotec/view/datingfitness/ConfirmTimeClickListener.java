/*
 * Commits the date and time picked in a popup to the appointment screen. On a click that passes
 * the fast-click guard, it copies the entries at the activity's three picker indices into its
 * chosen date, start time and end time, shows them, closes the popup and resets the indices.
 */
package com.alnotec.view.datingfitness;

import android.view.View;
import android.widget.PopupWindow;

import com.alnotec.util.DateHelper;
import com.alnotec.util.FastClickGuard;

class ConfirmTimeClickListener implements View.OnClickListener {
    final KeyAppointmentsActivity activity;
    private final PopupWindow popupWindow;

    ConfirmTimeClickListener(KeyAppointmentsActivity keyAppointmentsActivity, PopupWindow popupWindow2) {
        this.activity = keyAppointmentsActivity;
        this.popupWindow = popupWindow2;
    }

    @Override
    public void onClick(View v) {
        if (!FastClickGuard.isFastClick()) {
            this.activity.fitDate = this.activity.dates[this.activity.dateIndex];
            this.activity.startTime = this.activity.startTimes[this.activity.startIndex];
            this.activity.endTime = this.activity.endTimes[this.activity.endIndex];
            this.activity.dateText.setText(this.activity.fitDate + "\n" + DateHelper.formatRelativeDay(this.activity.serverTime, this.activity.fitDate));
            this.activity.timeRangeText.setText(this.activity.startTime + "-" + this.activity.endTime);
            this.popupWindow.dismiss();
            // The indices go back to 0 so that the picker starts at the first entry the next time
            // it opens. Each index must still fall inside its array when this method runs.
            this.activity.dateIndex = 0;
            this.activity.startIndex = 0;
            this.activity.endIndex = 0;
        }
    }
}
