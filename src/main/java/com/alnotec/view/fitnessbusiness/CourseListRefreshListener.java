/*
 * Connects the pull-to-refresh list to CourseListActivity. Pulling down clears the loaded courses,
 * returns to page 1 and reloads. Pulling up reloads without changing either. Both stamp the
 * header's last-updated label with the current date and time.
 */
package com.alnotec.view.fitnessbusiness;

import android.widget.ListView;

import com.alnotec.util.DateHelper;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;

class CourseListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final CourseListActivity activity;

    CourseListRefreshListener(CourseListActivity a) {
        activity = a;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.courses.clear();
        activity.page = 1;
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateHelper.formatCurrentDateTime(activity));
        activity.reloadCourses();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateHelper.formatCurrentDateTime(activity));
        activity.reloadCourses();
    }
}
