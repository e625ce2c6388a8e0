/*
 * Closes the call-phone AlertDialog when its close button is tapped. CallPhoneClickListener builds
 * one of these for each dialog it opens and passes that dialog in.
 */
package com.alnotec.widget;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final CallPhoneClickListener callPhoneClickListener;
    private final AlertDialog callPhoneDialog;

    DismissDialogListener(CallPhoneClickListener callPhoneClickListener, AlertDialog callPhoneDialog) {
        this.callPhoneClickListener = callPhoneClickListener;
        this.callPhoneDialog = callPhoneDialog;
    }

    @Override
    public void onClick(View view) {
        callPhoneDialog.dismiss();
    }
}
