package com.alnotec.view.my.function;

import android.widget.ListView;

import com.alnotec.util.DateHelper;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;

/**
 * 结算记录刷新监听: pull down reloads from page 1, pull up loads the next page.
 */
class WealthRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final MyWealthActivity activity;

    WealthRefreshListener(MyWealthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageIndex = 1;
        activity.closeLogItems.clear();
        activity.loadCloseLog();
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                DateHelper.formatCurrentDateTime(activity));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                DateHelper.formatCurrentDateTime(activity));
        activity.loadCloseLog();
    }
}
