/*
 * Connects the venue list's pull gestures to the fragment's paging. Both directions stamp the
 * last-updated label with the current time and call loadNextPage. A pull down first resets paging
 * and empties the list.
 */
package com.alnotec.view.dialog;

import android.widget.ListView;

import com.alnotec.util.DateHelper;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;

class PullRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final VenueCourseFragment fragment;

    PullRefreshListener2(VenueCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        // With both counters at 1, loadNextPage takes its final branch and reloads venue page 1,
        // even after a keyword search.
        fragment.searchPage = 1;
        fragment.venuePage = 1;
        fragment.venueList.clear();
        String label = DateHelper.formatCurrentDateTime(fragment.getActivity());
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        fragment.loadNextPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateHelper.formatCurrentDateTime(fragment.getActivity());
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        fragment.loadNextPage();
    }
}
