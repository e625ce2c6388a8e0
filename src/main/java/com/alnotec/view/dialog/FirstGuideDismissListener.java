/*
 * Dismisses the first-run guide dialog that ExerciseFragment's setupContent shows, once its root
 * layout is clicked.
 */
package com.alnotec.view.dialog;

import android.app.Dialog;
import android.view.View;

class FirstGuideDismissListener implements View.OnClickListener {
    final ExerciseFragment fragment;
    private final Dialog dialog;

    FirstGuideDismissListener(ExerciseFragment ctx, Dialog dialog) {
        fragment = ctx;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
