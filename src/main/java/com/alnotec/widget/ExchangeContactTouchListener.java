/*
 * Dismisses the exchange contact popup on ACTION_UP when the release point lies above pop_layout's
 * top edge, for example with the top at 600 and a release at y 250. Touches inside the panel leave
 * the popup open, and every event is consumed by returning true.
 */
package com.alnotec.widget;

import android.view.MotionEvent;
import android.view.View;

import com.alnotec.R;

class ExchangeContactTouchListener implements View.OnTouchListener {

    final ExchangeContactPopup popup;

    ExchangeContactTouchListener(ExchangeContactPopup popup) {
        this.popup = popup;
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
