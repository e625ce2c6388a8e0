/*
 * Pull-to-refresh handler for MyWealthActivity's record list. Pulling down restarts from page 1
 * with an emptied list, pulling up loads more without clearing, and both update the header's
 * last-updated time.
 */
package com.alnotec.view.my.function.wealth;

import android.widget.ListView;

import com.alnotec.util.DateHelper;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;

/**
 * 我的财富刷新监听
 *
 */
class WealthRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final MyWealthActivity activity;

    WealthRefreshListener(MyWealthActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is reset and the list cleared before loading, so the reply replaces the old
        // rows instead of being appended to them.
        activity.pageIndex = 1;
        activity.recordList.clear();
        activity.loadRecords();
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
               DateHelper.formatCurrentDateTime(activity));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                DateHelper.formatCurrentDateTime(activity));
        // pageIndex is not changed here, so the page fetched depends on the value the activity
        // holds.
        activity.loadRecords();
    }
}
