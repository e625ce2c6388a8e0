/*
 * Handles clicks from the correction popups of VenueInfoActivity. Choosing an error type stores a
 * code from 01 to 04 in activity.commentText and opens the comment popup. Cancel closes that popup
 * and clears activity.emptyString. Confirm copies the trimmed typed text for codes 01 and 03,
 * closes the popup and calls activity.requestVenueById with the stored code. Every accepted click
 * first dismisses correctionPopup, and clicks that FastClickGuard flags as too quick are ignored.
 */
package com.alnotec.view.fitnessbusiness;

import android.view.View;

import com.alnotec.R;
import com.alnotec.util.FastClickGuard;

class VenueCorrectionListener implements View.OnClickListener {

    final VenueInfoActivity activity;

    VenueCorrectionListener(VenueInfoActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        if (FastClickGuard.isFastClick()) {
            return;
        }
        activity.correctionPopup.dismiss();
        switch (v.getId()) {
        case R.id.tv_correction_adress:// 位置信息有误
            activity.commentText = "01";
            activity.showCommentPopup();
            break;
        case R.id.tv_correction_closed:// 该场馆已不存在
            activity.commentText = "02";
            activity.showCommentPopup();
            break;
        case R.id.tv_correction_phone:// 联系方式有误
            activity.commentText = "03";
            activity.showCommentPopup();
            break;
        case R.id.tv_venue_repitation:// 场馆信息有重复项
            activity.commentText = "04";
            activity.showCommentPopup();
            break;
        case R.id.tv_cancel:// 取消
            activity.commentPopup.dismiss();
            // Clearing the text here keeps a cancelled comment from being sent with the next
            // correction report.
            activity.emptyString = "";
            break;
        case R.id.tv_confirm:// 提交
            if ("01".equals(activity.commentText)) {// 位置信息有误
                // For codes 02 and 04, emptyString keeps whatever value it already had.
                activity.emptyString = activity.commentInput.getText().toString().trim();
            } else if ("02".equals(activity.commentText)) {// 该场馆已不存在
            } else if ("03".equals(activity.commentText)) {// 联系方式有误
                activity.emptyString = activity.commentInput.getText().toString().trim();
            } else if ("04".equals(activity.commentText)) {// 场馆信息有重复项

            }
            activity.commentPopup.dismiss();
            // 请求纠错
            activity.requestVenueById(activity.commentText);
            break;
        }
    }
}
