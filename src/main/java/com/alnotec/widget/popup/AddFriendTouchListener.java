/*
 * Dismisses an AddFriendPopup when a touch on its content view is released above pop_layout. With
 * pop_layout's top at 300, a release at y 120 dismisses it and one at 450 does not.
 */
package com.alnotec.widget.popup;

import android.view.MotionEvent;
import android.view.View;

import com.alnotec.R;

class AddFriendTouchListener implements View.OnTouchListener {
    final AddFriendPopup popup;

    AddFriendTouchListener(AddFriendPopup popup) {
        this.popup = popup;
    }

    public boolean onTouch(View view, MotionEvent event) {
        int top = this.popup.contentView.findViewById(R.id.pop_layout).getTop();
        int y = (int)event.getY();
        // dismiss when the touch is released above the popup content
        if(event.getAction() == MotionEvent.ACTION_UP && y < top) {
            this.popup.dismiss();
        }

        // Every event that reaches this listener is consumed, dismissing or not.
        return true;
    }
}
