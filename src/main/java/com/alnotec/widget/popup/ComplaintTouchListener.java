/*
 * Closes the complaint popup when a touch on its root is released above the top edge of
 * pop_layout. It consumes every touch.
 */
package com.alnotec.widget.popup;

import android.view.MotionEvent;
import android.view.View;

import com.alnotec.R;

class ComplaintTouchListener implements View.OnTouchListener {
    final ComplaintPopup popup;

    ComplaintTouchListener(ComplaintPopup complaintPopup) {
        this.popup = complaintPopup;
    }


    public boolean onTouch(View v, MotionEvent event) {
        int height = popup.popView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                popup.dismiss();
            }
        }
        // Returning true for the down event is what lets this view receive the matching up event.
        return true;
    }
}
