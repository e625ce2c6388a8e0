/*
 * Closes the dialog it was given when the close button is tapped, so no call is placed.
 */
package com.alnotec.adapter;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final CallPhoneClickListener parent;
    private final AlertDialog dialog;

    DismissDialogListener(CallPhoneClickListener parent, AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
