/*
 * Selects the low-to-high price option. It stores "01" in the popup's price field, which goes to
 * the callback on confirm. It colours this option #ED6A04 and the other two #5D5D5D, so only one
 * option looks picked.
 */
package com.alnotec.widget.popup;

import android.graphics.Color;
import android.view.View;

class PriceLowHighListener implements View.OnClickListener {
    final CoachSelectionPopup popup;

    PriceLowHighListener(CoachSelectionPopup coachSelectionPopup) {
        this.popup = coachSelectionPopup;
    }

    public void onClick(View v) {
        popup.price = "01";
        popup.priceUnlimitedView.setTextColor(Color.parseColor("#5D5D5D"));
        popup.priceLowHighView.setTextColor(Color.parseColor("#ED6A04"));
        popup.priceHighLowView.setTextColor(Color.parseColor("#5D5D5D"));
    }
}
