/*
 * Clears the gender filter by storing "", the popup's no-filter value, in its gender field. It
 * colours the unlimited option #ED6A04 and the boy and girl options #5D5D5D, so only one option
 * looks picked.
 */
package com.alnotec.widget.popup;

import android.graphics.Color;
import android.view.View;

class GenderUnlimitedListener implements View.OnClickListener {
    final CoachSelectionPopup popup;

    GenderUnlimitedListener(CoachSelectionPopup coachSelectionPopup) {
        this.popup = coachSelectionPopup;
    }

    public void onClick(View v) {
        popup.gender = "";
        popup.genderUnlimitedView.setTextColor(Color.parseColor("#ED6A04"));
        popup.genderBoyView.setTextColor(Color.parseColor("#5D5D5D"));
        popup.genderGirlView.setTextColor(Color.parseColor("#5D5D5D"));
    }
}
