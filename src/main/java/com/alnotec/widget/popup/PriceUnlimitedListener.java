/*
 * Clears the price option by storing "", the popup's no-filter value, in its price field. It
 * colours the unlimited option #ED6A04 and the two ordering options #5D5D5D, so only one option
 * looks picked.
 */
package com.alnotec.widget.popup;

import android.graphics.Color;
import android.view.View;

class PriceUnlimitedListener implements View.OnClickListener {
    final CoachSelectionPopup popup;

    PriceUnlimitedListener(CoachSelectionPopup coachSelectionPopup) {
        this.popup = coachSelectionPopup;
    }

    public void onClick(View v) {
        popup.price = "";
        popup.priceUnlimitedView.setTextColor(Color.parseColor("#ED6A04"));
        popup.priceLowHighView.setTextColor(Color.parseColor("#5D5D5D"));
        popup.priceHighLowView.setTextColor(Color.parseColor("#5D5D5D"));
    }
}
