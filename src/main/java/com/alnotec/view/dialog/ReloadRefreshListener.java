/*
 * Pull-to-refresh handler for the friends feed. It resets friendsPage to 1, clears friendsList and
 * calls loadFriendsCircle, then stamps the current time as the refresh view's last-updated label.
 */
package com.alnotec.view.dialog;

import android.widget.ListView;

import com.alnotec.util.DateHelper;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;

class ReloadRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final FriendCircleFragment fragment;

    ReloadRefreshListener(FriendCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.friendsPage = 1;
        fragment.friendsList.clear();
        fragment.loadFriendsCircle();
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                DateHelper.formatCurrentDateTime(fragment.getActivity()));
    }

}
