/*
 * Drives paging of the add-friend list from pull gestures. Pulling down restarts at page 1 with an
 * emptied list, while pulling up reloads with the current page state. Both gestures stamp the
 * header with the current time.
 */
package com.alnotec.view.socialbusiness;

import android.widget.ListView;

import com.alnotec.util.DateHelper;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase.OnRefreshListener2;

/**
 * 拉动加载数据
 */
class AddFriendRefreshListener implements OnRefreshListener2<ListView> {
	final AddFriendActivity activity;

	AddFriendRefreshListener(AddFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 重新加载数据
		activity.pageIndex = 1;
		// Clearing before the reload makes the page-1 results replace the list instead of being
		// appended to the old rows.
		activity.friends.clear();
		activity.reloadFriends();
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateHelper.formatCurrentDateTime(activity));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The label is set when the request starts, not when its reply arrives.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateHelper.formatCurrentDateTime(activity));
		activity.reloadFriends();

	}
}
