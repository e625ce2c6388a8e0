/*
 * Handles both pull directions on the coach list and sets the last-updated label to the current
 * time after each request. Pull-down restarts paging and pull-up continues it; in both cases
 * ExerciseFragment's code-17 handling appends the reply to userList and advances pageIndex.
 */
package com.alnotec.view.dialog;

import android.widget.ListView;

import com.alnotec.util.AppConfig;
import com.alnotec.util.DateHelper;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase.OnRefreshListener2;

class PullRefreshListener implements OnRefreshListener2<ListView> {
    final ExerciseFragment fragment;

    PullRefreshListener(ExerciseFragment ctx) {
        fragment = ctx;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 设置下拉标签
        fragment.pageIndex = 1;
        // Cleared before the request so the page-1 reply does not land after the old rows.
        fragment.userList.clear();
        fragment.dataRequester.queryRecommendCoach(fragment.getActivity(), fragment.resultHandler,
                String.valueOf(fragment.pageIndex), fragment.filterCity, fragment.filterHobby,
                fragment.filterAge, fragment.filterGender, "");

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                DateHelper.formatCurrentDateTime(fragment.getActivity()));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 设置上拉标签
        fragment.dataRequester.queryRecommendCoach(fragment.getActivity(), fragment.resultHandler,
                String.valueOf(fragment.pageIndex), fragment.filterCity, fragment.filterHobby,
                fragment.filterAge, fragment.filterGender, "");
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                DateHelper.formatCurrentDateTime(fragment.getActivity()));
    }
}
