/*
 * Applies a course type picked from the list popup. The clicked position indexes the parallel name
 * and code arrays that KeyAppointmentsHandler fills from the defaults response, so both arrays
 * must share the same order and length.
 */
package com.alnotec.view.datingfitness;

import android.view.View;
import android.widget.AdapterView;

class CourseTypeClickListener implements AdapterView.OnItemClickListener {
    final KeyAppointmentsActivity activity;

    CourseTypeClickListener(KeyAppointmentsActivity keyAppointmentsActivity) {
        this.activity = keyAppointmentsActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.courseTypeIndex = position;
        this.activity.courseTypeText.setText(this.activity.courseTypeNames[position]);
        this.activity.courseTypePopup.dismiss();
        this.activity.courseType = this.activity.courseTypeCodes[position];
    }
}
