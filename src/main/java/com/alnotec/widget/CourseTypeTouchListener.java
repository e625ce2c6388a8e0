/*
 * Closes the course type popup when a finger lifts above the top of pop_layout. getTop is measured
 * against that view's parent while the event y is measured against contentView, so the two agree
 * only when pop_layout sits directly in contentView.
 */
package com.alnotec.widget;

import android.view.MotionEvent;
import android.view.View;

import com.alnotec.R;

class CourseTypeTouchListener implements View.OnTouchListener {
    final CourseTypePopup popup;

    CourseTypeTouchListener(CourseTypePopup courseTypePopup) {
        this.popup = courseTypePopup;
    }

    public boolean onTouch(View v, MotionEvent event) {
        int height = this.popup.contentView.findViewById(R.id.pop_layout)
                .getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                this.popup.dismiss();
            }
        }
        return true;
    }

}
