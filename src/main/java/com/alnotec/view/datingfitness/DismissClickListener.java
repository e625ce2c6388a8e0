package com.alnotec.view.datingfitness;

import android.view.View;

/**
 * Only closes the invite popup; no other state changes.
 */
class DismissClickListener implements View.OnClickListener {
    final UserProfileActivity this$0;

    DismissClickListener(UserProfileActivity userProfileActivity) {
        this.this$0 = userProfileActivity;
    }

    @Override
    public void onClick(View paramView) {
        this.this$0.invitePopup.dismiss();
    }
}
