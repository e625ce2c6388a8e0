/*
 * Forwards every date picked on the age slider to the owning RegisteredAgeActivity's
 * fillDateFields, ignoring the Calendar argument.
 */
package com.alnotec.view.loginandregist;

import com.alnotec.widget.date.SliderContainer;

import java.util.Calendar;

class AgeSliderListener implements SliderContainer.OnDateSelectedListener {
    final RegisteredAgeActivity activity;

    AgeSliderListener(RegisteredAgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(Calendar selectedDate) {
        activity.fillDateFields();

    }
}
