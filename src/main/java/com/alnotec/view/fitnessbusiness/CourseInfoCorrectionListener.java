/*
 * Handles clicks from the correction popups of CourseInfoActivity. Choosing an error type stores a
 * code from 01 to 04 in activity.commentTitle and opens the comment popup. Cancel closes that
 * popup and clears activity.placeholderText. Confirm copies the trimmed typed text for codes 01
 * and 03, closes the popup and calls activity.loadCourseInfo with the stored code. Every accepted
 * click first dismisses photoPopup, and clicks that FastClickGuard flags as too quick are ignored
 * entirely.
 */
package com.alnotec.view.fitnessbusiness;

import android.view.View;

import com.alnotec.R;
import com.alnotec.util.FastClickGuard;

class CourseInfoCorrectionListener implements View.OnClickListener {

    final CourseInfoActivity activity;

    CourseInfoCorrectionListener(CourseInfoActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        if (FastClickGuard.isFastClick()) {
            return;
        }
        activity.photoPopup.dismiss();
        switch (v.getId()) {
        case R.id.tv_correction_adress:// 位置信息有误
            activity.commentTitle = "01";
            activity.showCommentPopup();
            break;
        case R.id.tv_correction_closed:// 该场馆已不存在
            activity.commentTitle = "02";
            activity.showCommentPopup();
            break;
        case R.id.tv_correction_phone:// 联系方式有误
            activity.commentTitle = "03";
            activity.showCommentPopup();
            break;
        case R.id.tv_venue_repitation:// 场馆信息有重复项
            activity.commentTitle = "04";
            activity.showCommentPopup();
            break;
        case R.id.tv_cancel:// 取消
            activity.commentPopup.dismiss();
            // Clearing the text here keeps a cancelled comment from being sent with the next
            // correction.
            activity.placeholderText = "";
            break;
        case R.id.tv_confirm:// 提交
            if ("01".equals(activity.commentTitle)) {// 位置信息有误
                // For codes 02 and 04, placeholderText keeps whatever value it already had.
                activity.placeholderText = activity.commentInput.getText().toString().trim();
            } else if ("02".equals(activity.commentTitle)) {// 该场馆已不存在
            } else if ("03".equals(activity.commentTitle)) {// 联系方式有误
                activity.placeholderText = activity.commentInput.getText().toString().trim();
            } else if ("04".equals(activity.commentTitle)) {// 场馆信息有重复项

            }
            activity.commentPopup.dismiss();
            // 请求纠错
            activity.loadCourseInfo(activity.commentTitle);
            break;
        }
    }
}
