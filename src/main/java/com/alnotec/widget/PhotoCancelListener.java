/*
 * Dismisses the owning PhotoPopup when its cancel button is clicked.
 */
package com.alnotec.widget;

import android.view.View;

class PhotoCancelListener implements View.OnClickListener {
    final PhotoPopup photoPopup;

    PhotoCancelListener(PhotoPopup photoPopup) {
        this.photoPopup = photoPopup;
    }

    public void onClick(View v) {
        this.photoPopup.dismiss();
    }
}
