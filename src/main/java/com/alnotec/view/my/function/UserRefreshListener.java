/*
 * Paging for the user list. Pull-down resets pageNo to 1 and empties items before loading; pull-up
 * loads again with the current pageNo. Both pass activity.type to loadData.
 */
package com.alnotec.view.my.function;

import android.widget.ListView;

import com.alnotec.util.DateHelper;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;

class UserRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final MyUserActivity activity;
	UserRefreshListener(MyUserActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageNo and items are reset before loadData runs, so page 1 replaces the list instead of
		// being appended to it.
		activity.pageNo = 1;
		activity.items.clear();
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateHelper.formatCurrentDateTime(activity));
		// 显示第一页数据
		activity.loadData(activity.type);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateHelper.formatCurrentDateTime(activity));
		// 显示后续页数
		activity.loadData(activity.type);
	}
}
