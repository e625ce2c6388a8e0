/*
 * On click, sets the owning CoachSelectionPopup's price to "02", gives priceHighLowView the
 * highlight colour, and greys priceUnlimitedView and priceLowHighView.
 */
package com.alnotec.widget.popup;

import android.graphics.Color;
import android.view.View;

class TabClickListener implements View.OnClickListener {
    final CoachSelectionPopup owner;

    TabClickListener(CoachSelectionPopup popup) {
        owner = popup;
    }

    public void onClick(View view) {
        owner.price = "02";
        owner.priceUnlimitedView.setTextColor(Color.parseColor("#5D5D5D"));
        owner.priceLowHighView.setTextColor(Color.parseColor("#5D5D5D"));
        owner.priceHighLowView.setTextColor(Color.parseColor("#ED6A04"));
    }
}
