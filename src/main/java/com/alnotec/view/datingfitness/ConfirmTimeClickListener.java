package com.alnotec.view.datingfitness;

import android.view.View;
import android.widget.PopupWindow;

import com.alnotec.util.DateHelper;
import com.alnotec.util.FastClickGuard;

/**
 * Applies the picked start and end slots. startIndex and endIndex must be valid positions in
 * startTimes and endTimes.
 */
class ConfirmTimeClickListener implements View.OnClickListener {
    final KeyAppointmentsActivity this$0;
    private final PopupWindow popupWindow;

    ConfirmTimeClickListener(KeyAppointmentsActivity keyAppointmentsActivity, PopupWindow popupWindow2) {
        this.this$0 = keyAppointmentsActivity;
        this.popupWindow = popupWindow2;
    }

    @Override
    public void onClick(View paramView) {
        if (!FastClickGuard.isFastClick()) {
            this.this$0.startTime = this.this$0.startTimes[this.this$0.startIndex];
            this.this$0.endTime = this.this$0.endTimes[this.this$0.endIndex];
            // fitDate is shown as already set; only start and end times are looked up by index
            // here.
            this.this$0.dateText.setText(new StringBuilder(String.valueOf(this.this$0.fitDate)).append("\n").append(DateHelper.formatRelativeDay(this.this$0.serverTime, this.this$0.fitDate)).toString());
            this.this$0.timeRangeText.setText(new StringBuilder(String.valueOf(this.this$0.startTime)).append("-").append(this.this$0.endTime).toString());
            this.popupWindow.dismiss();
            // The reset must follow the lookups above, which read these indexes.
            this.this$0.dateIndex = 0;
            this.this$0.startIndex = 0;
            this.this$0.endIndex = 0;
        }
    }
}
