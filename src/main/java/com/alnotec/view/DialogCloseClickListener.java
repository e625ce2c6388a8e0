/*
 * Click listener that dismisses the dialog it was built with each time the bound view is clicked;
 * the activity reference is only stored.
 */
package com.alnotec.view;

import android.app.Dialog;
import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final Dialog dialog;

    DialogCloseClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
