/*
 * Touch handler that dismisses its PopupWindow on any touch event and returns true, which consumes
 * the event. onTouch does not use the stored activity.
 */
package com.alnotec.view.my;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

class PopupDismissTouchListener implements View.OnTouchListener {
    private final PopupWindow popup;
    final MyUserDynamicActivity activity;

    PopupDismissTouchListener(MyUserDynamicActivity a, PopupWindow popup) {
        this.activity = a;
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.popup.dismiss();
        return true;
    }
}
