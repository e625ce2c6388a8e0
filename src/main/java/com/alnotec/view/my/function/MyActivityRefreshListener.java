/*
 * Pull-to-refresh handler for the member's activity list: a pull-down resets pageIndex to 1,
 * clears activities, reloads and stamps the time as the last-updated label, while a pull-up stamps
 * the time and loads with the current pageIndex.
 */
package com.alnotec.view.my.function;

import android.widget.ListView;

import com.alnotec.util.DateHelper;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;

class MyActivityRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final MyActiviyActivity activity;

	MyActivityRefreshListener(MyActiviyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageIndex = 1;
		activity.activities.clear();
		activity.loadActivities();
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateHelper.formatCurrentDateTime(activity));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateHelper.formatCurrentDateTime(activity));
		activity.loadActivities();
	}

}
