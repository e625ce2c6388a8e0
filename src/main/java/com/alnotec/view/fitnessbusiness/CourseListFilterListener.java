/*
 * Handles the sort popup of CourseListActivity. Each of the three options sets sortIndex and the
 * sortId sent to the server. It then resets paging to page 1, empties the course list, shows a
 * loading dialog, requests the list with the current course code and day offset, and resets
 * scrolling. The popup is dismissed after every accepted click.
 */
package com.alnotec.view.fitnessbusiness;

import android.view.View;

import com.alnotec.R;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.LoadingDialog;

class CourseListFilterListener implements View.OnClickListener {

    final CourseListActivity activity;

    CourseListFilterListener(CourseListActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {

        if (FastClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
        case R.id.tv_time:

            // The two numbers differ: time is sortIndex 2 with sortId 1, distance is 1 with 0, and
            // popularity is 3 with 2.
            activity.sortIndex = 2; // 按时间排序
            activity.page = 1;
            activity.sortId = "1";
            activity.courses.clear();
            LoadingDialog.showLoadingDialog(activity, "正在获取课程信息......");
            // Page must be 1 before this call, because CourseListLoadThread reads activity.page as
            // the pageno it requests.
            activity.requestCourseList(activity.courseCode, activity.dayOffset, activity.sortId);
            activity.resetScroll();

            break;

        case R.id.tv_distance:
            activity.sortIndex = 1; // 按距离排序
            activity.page = 1;
            activity.sortId = "0";
            activity.courses.clear();
            LoadingDialog.showLoadingDialog(activity, "正在获取课程信息......");
            activity.requestCourseList(activity.courseCode, activity.dayOffset, activity.sortId);
            activity.resetScroll();
            break;

        case R.id.tv_grade:
            activity.sortIndex = 3; // 按热度排序
            activity.page = 1;
            activity.sortId = "2";
            activity.courses.clear();
            LoadingDialog.showLoadingDialog(activity, "正在获取课程信息......");
            activity.requestCourseList(activity.courseCode, activity.dayOffset, activity.sortId);
            activity.resetScroll();
            break;

        }

        activity.sortPopup.dismiss();

    }

}
