/*
 * Closes the confirm popup opened from a course screen when a touch is released above the top edge
 * of pop_layout.
 */
package com.alnotec.widget.popup;

import android.view.MotionEvent;
import android.view.View;

import com.alnotec.R;

class CourseConfirmTouchListener implements View.OnTouchListener {
    final CorrectionConfirmPopup popup;

    CourseConfirmTouchListener(CorrectionConfirmPopup correctionConfirmPopup) {
        this.popup = correctionConfirmPopup;
    }


    public boolean onTouch(View v, MotionEvent event) {
        // Example: if pop_layout's top is 600 and the finger lifts at y 250, the popup closes;
        // lifting at 700 leaves it open.
        int height = popup.popView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                popup.dismiss();
            }
        }
        return true;
    }
}
