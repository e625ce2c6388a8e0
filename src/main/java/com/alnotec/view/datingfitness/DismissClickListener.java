/*
 * Closes the profile screen's invite popup on click and has no other effect on the activity.
 */
package com.alnotec.view.datingfitness;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final UserProfileActivity activity;

    DismissClickListener(UserProfileActivity userProfileActivity) {
        this.activity = userProfileActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.invitePopup.dismiss();
    }
}
