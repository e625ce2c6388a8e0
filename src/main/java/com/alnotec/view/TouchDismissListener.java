/*
 * Hides the main activity's release layout when a touch on the view ends.
 */
package com.alnotec.view;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements View.OnTouchListener {

    final MainActivity activity;

    TouchDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {// 手指抬起时关闭提示框
            activity.releaseLayout.setVisibility(View.GONE);
        }
        // Consuming every event keeps the gesture from reaching the view's own click handling.
        return true;
    }
}
