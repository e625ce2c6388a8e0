/*
 * Drives TakePartInUserListActivity's loading from the pull-to-refresh list. Pulling down resets
 * to page 1 and empties the list before reloading. Pulling up calls loadUsers again with whatever
 * pageIndex currently holds. Both directions stamp the current time as the last-updated label.
 */
package com.alnotec.view.socialbusiness.friendcircle.activity;

import android.widget.ListView;

import com.alnotec.util.DateHelper;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;

/**
 * 下拉刷新监听类
 */
class TakePartInUserRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	final TakePartInUserListActivity activity;

	TakePartInUserRefreshListener(TakePartInUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.activity.pageIndex = 1;
		// Old rows are cleared and the adapter notified before loading, so page 1 results are not
		// appended after stale entries.
		this.activity.users.clear();
		this.activity.adapter.notifyDataSetChanged();
		this.activity.loadUsers();
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateHelper.formatCurrentDateTime(this.activity));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateHelper.formatCurrentDateTime(this.activity));
		// No page change happens here; loadUsers reads pageIndex as it stands.
		this.activity.loadUsers();
	}
}
