/*
 * Selects the boy option in the coach filter. It stores "01" in the popup's gender field, which is
 * read on confirm. It colours this option #ED6A04 and the other two #5D5D5D, so only one option
 * looks picked.
 */
package com.alnotec.widget.popup;

import android.graphics.Color;
import android.view.View;

class GenderBoyListener implements View.OnClickListener {
    final CoachSelectionPopup popup;

    GenderBoyListener(CoachSelectionPopup coachSelectionPopup) {
        this.popup = coachSelectionPopup;
    }

    public void onClick(View v) {
        popup.gender = "01";
        popup.genderUnlimitedView.setTextColor(Color.parseColor("#5D5D5D"));
        popup.genderBoyView.setTextColor(Color.parseColor("#ED6A04"));
        popup.genderGirlView.setTextColor(Color.parseColor("#5D5D5D"));
    }
}
