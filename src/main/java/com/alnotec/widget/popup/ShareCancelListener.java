/*
 * Closes the share popup when its cancel button is tapped; nothing is shared.
 */
package com.alnotec.widget.popup;

import android.view.View;

class ShareCancelListener implements View.OnClickListener {
    final SharePopup popup;

    ShareCancelListener(SharePopup sharePopup) {
        this.popup = sharePopup;
    }

    public void onClick(View v) {
        popup.dismiss();
    }
}
