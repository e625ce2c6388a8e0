/*
 * Pull-to-refresh handler for CloseDetailActivity: it empties the shown list, reloads it with a
 * query chosen by the intent's "type" extra, then stamps the header with the current time.
 */
package com.alnotec.view.my.function.wealth;

import android.widget.ListView;

import com.alnotec.util.DateHelper;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;

/**
 * 账户详情的刷新监听处理
 *
 */
class CloseDetailRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final CloseDetailActivity activity;

    CloseDetailRefreshListener(CloseDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.detailList.clear();
        // Calling equals on the constant means a missing extra is treated like any other
        // non-"tobe" value and loads closed details.
        if ("tobe".equals(activity.getIntent().getStringExtra("type"))) {
            activity.loadTobeDetails();
        } else {
            activity.loadClosedDetails();
        }
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateHelper.formatCurrentDateTime(activity));
    }
}
