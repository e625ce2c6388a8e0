/*
 * Mirror of BoyClickListener for the female choice in the gender dialog. It hides the top marker,
 * shows the bottom one, greys the male button text and blackens the female text. It then stores 女
 * in slot 0 of the array it shares with the confirm listener.
 */
package com.alnotec.view.my;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

class GirlClickListener implements View.OnClickListener {
    final PersonalInformationActivity.PersonalInfoController itemListener;
    private final View topView;
    private final Button btBoyButton;
    private final View girlView;
    private final Button girlButton;
    private final String[] genderHolder;

    GirlClickListener(PersonalInformationActivity.PersonalInfoController i, View topView, Button btBoyButton, View girlView, Button girlButton, String[] strings) {
        this.itemListener = i;
        this.topView = topView;
        this.btBoyButton = btBoyButton;
        this.girlView = girlView;
        this.girlButton = girlButton;
        this.genderHolder = strings;
    }

    @Override
    public void onClick(View v) {
        topView.setVisibility(View.GONE);
        btBoyButton.setTextColor(Color.parseColor("#9A9A9A"));
        girlView.setVisibility(View.VISIBLE);
        girlButton.setTextColor(Color.parseColor("#000000"));
        // Only the shared array changes here; saving is left to the confirm button's listener.
        genderHolder[0] = "女";
    }
}
