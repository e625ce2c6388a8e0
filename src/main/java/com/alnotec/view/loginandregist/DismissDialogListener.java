/*
 * A click listener that dismisses the AlertDialog it was built with; the LoginActivity it also
 * holds plays no part in the click.
 */
package com.alnotec.view.loginandregist;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final LoginActivity activity;
    private final AlertDialog dialog;

    DismissDialogListener(LoginActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
