package com.alnotec.view.datingfitness;

import android.view.View;
import android.widget.AdapterView;

/**
 * position indexes courseTypeNames and courseTypeCodes together, so the list shown must keep the
 * order of the server's courseTypes array.
 */
class CourseTypeClickListener implements AdapterView.OnItemClickListener {
    final KeyAppointmentsActivity this$0;

    CourseTypeClickListener(KeyAppointmentsActivity keyAppointmentsActivity) {
        this.this$0 = keyAppointmentsActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.this$0.courseTypeIndex = position;
        this.this$0.courseTypeText.setText(this.this$0.courseTypeNames[position]);
        this.this$0.courseTypePopup.dismiss();
        this.this$0.courseType = this.this$0.courseTypeCodes[position];
    }
}
