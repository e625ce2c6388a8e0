package com.alnotec.view.datingfitness;

import android.content.Intent;
import android.view.View;

import com.alnotec.view.general.shop.OderPayActivity;

/**
 * Opens the payment screen for a private chat with the viewed coach. It passes price as money and
 * userId as coachId, then closes the invite popup.
 */
class PrivateChatPayClickListener implements View.OnClickListener {
    final UserProfileActivity this$0;

    PrivateChatPayClickListener(UserProfileActivity userProfileActivity) {
        this.this$0 = userProfileActivity;
    }

    @Override
    public void onClick(View paramView) {
        Intent intent = new Intent(this.this$0, OderPayActivity.class);
        intent.putExtra("type", "PrivateChatCoach");
        intent.putExtra("money", this.this$0.price);
        intent.putExtra("coachId", this.this$0.userId);
        this.this$0.startActivity(intent);
        this.this$0.invitePopup.dismiss();
    }
}
