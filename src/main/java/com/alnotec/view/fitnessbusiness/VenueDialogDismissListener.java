/*
 * A click listener that only dismisses the AlertDialog given to its constructor; onClick never
 * reads the stored activity.
 */
package com.alnotec.view.fitnessbusiness;

import android.app.AlertDialog;
import android.view.View;

class VenueDialogDismissListener implements View.OnClickListener {

    final VenueInfoActivity activity;
    private final AlertDialog dialog;

    VenueDialogDismissListener(VenueInfoActivity a, AlertDialog ad) {
        activity = a;
        dialog = ad;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
