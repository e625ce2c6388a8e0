package com.alnotec.view.datingfitness;

import android.content.Intent;
import android.view.View;

import com.alnotec.R;
import com.alnotec.util.FastClickGuard;
import com.alnotec.view.fitnessbusiness.SpecificComplaintReasonActivity;

/**
 * One listener serves every button of the profile popups and switches on the view id. Clicks
 * rejected by FastClickGuard do nothing.
 */
class UserProfileActionClickListener implements View.OnClickListener {
    final UserProfileActivity this$0;

    UserProfileActionClickListener(UserProfileActivity userProfileActivity) {
        this.this$0 = userProfileActivity;
    }

    @Override
    public void onClick(View paramView) {
        if (!FastClickGuard.isFastClick()) {
            // photoPopup is dismissed first for every id, so each case only opens or closes its
            // own follow-up popup.
            this.this$0.photoPopup.dismiss();
            Intent intent;
            switch (paramView.getId()) {
                case R.id.tv_block:
                    this.this$0.showAvatarPopup();
                    return;
                case R.id.tv_block_cancel:
                    this.this$0.avatarPopup.dismiss();
                    return;
                // Confirm and cancel behave the same here: both only close avatarPopup.
                case R.id.tv_block_confirm:
                    this.this$0.avatarPopup.dismiss();
                    return;
                case R.id.tv_complaint:
                    this.this$0.showSharePopup();
                    return;
                // Types 1 to 4 each pass their own fixed reason text to loadUserInfoById, then
                // close the share popup.
                case R.id.tv_complaint_type1:
                    this.this$0.loadUserInfoById("发布色情或政治信息");
                    this.this$0.sharePopup.dismiss();
                    return;
                case R.id.tv_complaint_type2:
                    this.this$0.loadUserInfoById("发小广告");
                    this.this$0.sharePopup.dismiss();
                    return;
                case R.id.tv_complaint_type3:
                    this.this$0.loadUserInfoById("欺诈");
                    this.this$0.sharePopup.dismiss();
                    return;
                case R.id.tv_complaint_type4:
                    this.this$0.loadUserInfoById("骚扰谩骂");
                    this.this$0.sharePopup.dismiss();
                    return;
                // Type 5 has no fixed text. It opens SpecificComplaintReasonActivity with the
                // viewed userId.
                case R.id.tv_complaint_type5:
                    this.this$0.sharePopup.dismiss();
                    intent = new Intent(this.this$0, SpecificComplaintReasonActivity.class);
                    intent.putExtra("userId", this.this$0.userId);
                    this.this$0.startActivity(intent);
                    return;
                case R.id.tv_exchange_phone:
                    this.this$0.loadSchedule();
                    return;
                default:
                    this.this$0.photoPopup.dismiss();
                    return;
            }
        }
    }
}
