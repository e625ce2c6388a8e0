/*
 * Closes the complaint popup when its cancel button is tapped, with no other action.
 */
package com.alnotec.widget.popup;

import android.view.View;

class ComplaintCancelListener implements View.OnClickListener {
    final ComplaintPopup popup;

    ComplaintCancelListener(ComplaintPopup complaintPopup) {
        this.popup = complaintPopup;
    }

    public void onClick(View v) {
        popup.dismiss();
    }
}
