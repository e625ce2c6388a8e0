/*
 * Pull-to-refresh handler for the hot feed. It restarts from page 1, empties hotList and asks
 * hotDataLoader for the city dynamic of AppConfig.areaId, with results going to the fragment's
 * messageHandler.
 */
package com.alnotec.view.dialog;

import android.widget.ListView;

import com.alnotec.util.AppConfig;
import com.alnotec.util.DateHelper;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;

class PullDownRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final FriendCircleFragment fragment;

    PullDownRefreshListener(FriendCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.hotPage = 1;
        fragment.hotList.clear();
        fragment.hotDataLoader.loadCityDynamic(fragment.getActivity(), fragment.messageHandler,
                AppConfig.areaId, String.valueOf(fragment.hotPage));
        // The last-updated label is stamped when the request starts, not when the data arrives.
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                DateHelper.formatCurrentDateTime(fragment.getActivity()));
    }

}
