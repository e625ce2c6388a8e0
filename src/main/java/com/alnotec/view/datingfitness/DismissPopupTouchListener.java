package com.alnotec.view.datingfitness;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Closes the picker only when it is showing, then resets the indexes. Returning false leaves the
 * touch for other handlers in both cases.
 */
class DismissPopupTouchListener implements View.OnTouchListener {
    final KeyAppointmentsActivity this$0;
    private final PopupWindow timeWindow;

    DismissPopupTouchListener(KeyAppointmentsActivity keyAppointmentsActivity, PopupWindow popupWindow) {
        this.this$0 = keyAppointmentsActivity;
        this.timeWindow = popupWindow;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        if (this.timeWindow == null || !this.timeWindow.isShowing()) {
            return false;
        }
        this.timeWindow.dismiss();
        this.this$0.dateIndex = 0;
        this.this$0.startIndex = 0;
        this.this$0.endIndex = 0;
        return false;
    }
}
