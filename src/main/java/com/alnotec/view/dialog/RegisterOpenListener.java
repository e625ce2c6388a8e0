/*
 * Attached in initViews to a text view, and opens RegisteredAgeActivity with the extra type set to
 * regist when that text is clicked.
 */
package com.alnotec.view.dialog;

import android.content.Intent;
import android.view.View;

import com.alnotec.view.loginandregist.RegisteredAgeActivity;

class RegisterOpenListener implements View.OnClickListener {
    final ExerciseFragment fragment;

    RegisterOpenListener(ExerciseFragment ctx) {
        fragment = ctx;
    }

    @Override
    public void onClick(View v) {
        Intent toRegist = new Intent(fragment.getActivity(),
                RegisteredAgeActivity.class);
        toRegist.putExtra("type", "regist");
        fragment.startActivity(toRegist);

    }
}
