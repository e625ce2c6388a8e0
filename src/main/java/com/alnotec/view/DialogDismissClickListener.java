/*
 * Dismisses the given dialog on any click of the view it is attached to; the stored activity is
 * kept but not read here.
 */
package com.alnotec.view;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final Dialog dialog;

    DialogDismissClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
