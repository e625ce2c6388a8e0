/*
 * A click listener that only dismisses the AlertDialog it was constructed with; onClick never
 * reads the stored activity.
 */
package com.alnotec.view.fitnessbusiness;

import android.app.AlertDialog;
import android.view.View;

class CourseInfoDialogDismissListener implements View.OnClickListener {

    final CourseInfoActivity activity;
    private final AlertDialog dialog;

    CourseInfoDialogDismissListener(CourseInfoActivity a, AlertDialog ad) {
        activity = a;
        dialog = ad;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
