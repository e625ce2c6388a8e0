package com.alnotec.view.datingfitness;

import android.view.View;
import android.widget.PopupWindow;

import com.alnotec.util.FastClickGuard;

/**
 * Closes the time picker without applying the choice. It resets the three picker indexes to 0, the
 * same as a confirm does.
 */
class DismissPopupClickListener implements View.OnClickListener {
    final KeyAppointmentsActivity this$0;
    private final PopupWindow timeWindow;

    DismissPopupClickListener(KeyAppointmentsActivity keyAppointmentsActivity, PopupWindow popupWindow) {
        this.this$0 = keyAppointmentsActivity;
        this.timeWindow = popupWindow;
    }

    @Override
    public void onClick(View paramView) {
        if (!FastClickGuard.isFastClick()) {
            this.timeWindow.dismiss();
            this.this$0.dateIndex = 0;
            this.this$0.startIndex = 0;
            this.this$0.endIndex = 0;
        }
    }
}
