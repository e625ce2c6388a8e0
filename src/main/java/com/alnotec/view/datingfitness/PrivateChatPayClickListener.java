/*
 * Opens the payment screen for a private chat with the viewed coach, passing the type tag, the
 * activity's price as money and the user id as coachId. It then closes the invite popup so the
 * popup is not left open when the user returns.
 */
package com.alnotec.view.datingfitness;

import android.content.Intent;
import android.view.View;

import com.alnotec.view.general.shop.OderPayActivity;

class PrivateChatPayClickListener implements View.OnClickListener {
    final UserProfileActivity activity;

    PrivateChatPayClickListener(UserProfileActivity userProfileActivity) {
        this.activity = userProfileActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, OderPayActivity.class);
        intent.putExtra("type", "PrivateChatCoach");
        intent.putExtra("money", this.activity.price);
        intent.putExtra("coachId", this.activity.userId);
        this.activity.startActivity(intent);
        this.activity.invitePopup.dismiss();
    }
}
