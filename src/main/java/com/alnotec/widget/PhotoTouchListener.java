/*
 * Dismisses the photo popup when a touch lifts above pop_layout's top, for example with the top at
 * 900 and a release at y 400; a release at 950 keeps it open. It returns true, consuming every
 * event.
 */
package com.alnotec.widget;

import android.view.MotionEvent;
import android.view.View;

import com.alnotec.R;

class PhotoTouchListener implements View.OnTouchListener {
    final PhotoPopup photoPopup;

    PhotoTouchListener(PhotoPopup photoPopup) {
        this.photoPopup = photoPopup;
    }

    public boolean onTouch(View v, MotionEvent event) {
        int height = this.photoPopup.contentView.findViewById(R.id.pop_layout)
                .getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                this.photoPopup.dismiss();
            }
        }
        return true;
    }
}
