/*
 * Handles the coach filter's confirm button. It joins the picked area and interest ids into comma
 * lists and hands them to the popup's callback, with the current gender and price codes and a
 * city, then closes the popup.
 */
package com.alnotec.widget.popup;

import android.view.View;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ValidateUtils;

class CoachSelectionConfirmListener implements View.OnClickListener {
    final CoachSelectionPopup popup;

    CoachSelectionConfirmListener(CoachSelectionPopup coachSelectionPopup) {
        this.popup = coachSelectionPopup;
    }

    public void onClick(View v) {

        String areaId = popup.joinAreaIds();
        String loveId = popup.joinLoveIds();

        // When the global AppConfig.city fails the check, the fixed city "北京" is passed instead.
        if (ValidateUtils.areAllNotEmpty(AppConfig.city)) {

            popup.callback.onResult(AppConfig.city, areaId, loveId, popup.gender, popup.price);
        } else {
            popup.callback.onResult("北京", areaId, loveId, popup.gender, popup.price);
        }

        // Dismissal comes after the callback, so the callback still runs with the popup showing.
        popup.dismiss();
    }
}
