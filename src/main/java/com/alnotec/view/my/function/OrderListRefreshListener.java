/*
 * Drives paging for the order list. Pulling down restarts at page 1 with an emptied list; pulling
 * up requests activity.currentPage again for the current orderType. Both paths stamp the refresh
 * header with the current time and load through orderPresenter, which reports to activity.handler.
 */
package com.alnotec.view.my.function;

import android.widget.ListView;

import com.alnotec.util.DateHelper;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;

class OrderListRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	final MyOrderListActivity activity;

	OrderListRefreshListener(MyOrderListActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Do work to refresh the list here.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateHelper.formatCurrentDateTime(activity));
		activity.currentPage = 1;
		// The list is cleared before the reload so that page 1 replaces the old rows instead of
		// being appended to them.
		activity.orders.clear();
		activity.orderPresenter.loadOrderList(activity, activity.handler, activity.currentPage, activity.orderType);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateHelper.formatCurrentDateTime(activity));
		// currentPage is passed unchanged; this listener never increments it.
		activity.orderPresenter.loadOrderList(activity, activity.handler, activity.currentPage,
					activity.orderType);
	}

}
