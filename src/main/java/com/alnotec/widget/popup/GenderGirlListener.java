/*
 * Selects the girl option in the coach filter. It stores "02" in the popup's gender field, which
 * is read on confirm. It colours this option #ED6A04 and the other two #5D5D5D, so only one option
 * looks picked.
 */
package com.alnotec.widget.popup;

import android.graphics.Color;
import android.view.View;

class GenderGirlListener implements View.OnClickListener {
    final CoachSelectionPopup popup;

    GenderGirlListener(CoachSelectionPopup coachSelectionPopup) {
        this.popup = coachSelectionPopup;
    }

    public void onClick(View v) {
        popup.gender = "02";
        popup.genderUnlimitedView.setTextColor(Color.parseColor("#5D5D5D"));
        popup.genderBoyView.setTextColor(Color.parseColor("#5D5D5D"));
        popup.genderGirlView.setTextColor(Color.parseColor("#ED6A04"));
    }
}
