/*
 * One click handler for the profile's menu popups. After the fast-click guard it closes the photo
 * popup, then acts on which view was clicked: opening the block or complaint popups, closing them,
 * filing a complaint or starting the phone exchange flow.
 */
package com.alnotec.view.datingfitness;

import android.content.Intent;
import android.view.View;

import com.alnotec.R;
import com.alnotec.util.FastClickGuard;
import com.alnotec.view.fitnessbusiness.SpecificComplaintReasonActivity;

class UserProfileActionClickListener implements View.OnClickListener {
    final UserProfileActivity activity;

    UserProfileActionClickListener(UserProfileActivity userProfileActivity) {
        this.activity = userProfileActivity;
    }

    @Override
    public void onClick(View v) {
        if (!FastClickGuard.isFastClick()) {
            // photoPopup is dismissed before the switch for every id, so each menu entry closes
            // it, even one that opens another popup.
            this.activity.photoPopup.dismiss();
            Intent intent;
            switch (v.getId()) {
                case R.id.tv_block:
                    this.activity.showAvatarPopup();
                    return;
                case R.id.tv_block_cancel:
                    this.activity.avatarPopup.dismiss();
                    return;
                // Confirm and cancel both only close the block popup; neither does anything else.
                case R.id.tv_block_confirm:
                    this.activity.avatarPopup.dismiss();
                    return;
                case R.id.tv_complaint:
                    this.activity.showSharePopup();
                    return;
                // The four preset complaint types each pass their fixed reason text to
                // loadUserInfoById and close the complaint popup.
                case R.id.tv_complaint_type1:
                    this.activity.loadUserInfoById("发布色情或政治信息");
                    this.activity.sharePopup.dismiss();
                    return;
                case R.id.tv_complaint_type2:
                    this.activity.loadUserInfoById("发小广告");
                    this.activity.sharePopup.dismiss();
                    return;
                case R.id.tv_complaint_type3:
                    this.activity.loadUserInfoById("欺诈");
                    this.activity.sharePopup.dismiss();
                    return;
                case R.id.tv_complaint_type4:
                    this.activity.loadUserInfoById("骚扰谩骂");
                    this.activity.sharePopup.dismiss();
                    return;
                // The fifth type instead hands the user id to SpecificComplaintReasonActivity.
                case R.id.tv_complaint_type5:
                    this.activity.sharePopup.dismiss();
                    intent = new Intent(this.activity, SpecificComplaintReasonActivity.class);
                    intent.putExtra("userId", this.activity.userId);
                    this.activity.startActivity(intent);
                    return;
                case R.id.tv_exchange_phone:
                    this.activity.loadSchedule();
                    return;
                default:
                    this.activity.photoPopup.dismiss();
                    return;
            }
        }
    }
}
