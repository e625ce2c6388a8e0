/*
 * Click handler for the male choice in the gender dialog that PersonalInfoController builds. It
 * moves the selection marker to the top view, darkens the male button text and greys the female
 * one. It then writes 男 into the one-element array that the dialog's confirm listener also holds.
 */
package com.alnotec.view.my;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

class BoyClickListener implements View.OnClickListener {
    private final View topView;
    private final Button boyButton;
    private final View bottomView;
    private final Button girlButton;
    /**
     * Shared with GirlClickListener and the confirm listener; slot 0 holds the latest pick.
     */
    private final String[] genderHolder;
    final PersonalInformationActivity.PersonalInfoController itemListener;

    BoyClickListener(PersonalInformationActivity.PersonalInfoController i, View topView, Button btBoyButton,
                     View girlView, Button girlButton, String[] genderHolder) {
        this.itemListener = i;
        this.topView = topView;
        this.boyButton = btBoyButton;
        this.bottomView = girlView;
        this.girlButton = girlButton;
        this.genderHolder = genderHolder;
    }

    @Override
    public void onClick(View v) {
        topView.setVisibility(View.VISIBLE);
        boyButton.setTextColor(Color
                .parseColor("#000000"));
        bottomView.setVisibility(View.GONE);
        girlButton.setTextColor(Color
                .parseColor("#9A9A9A"));
        genderHolder[0] = "男";
    }

}
