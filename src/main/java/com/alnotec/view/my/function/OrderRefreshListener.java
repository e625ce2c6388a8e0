/*
 * Pull-to-refresh for the order screen, which switches between two lists by activity.reserveType.
 * "1" uses orders and loadMyAppointment; "2" uses gymOrders and loadMyReserveList; any other value
 * only updates the timestamp label. Pull-down resets pageIndex to 1 and clears the matching list,
 * and pull-up requests the current pageIndex.
 */
package com.alnotec.view.my.function;

import android.widget.ListView;

import com.alnotec.util.DateHelper;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;

class OrderRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final MyOrderActivity activity;
	OrderRefreshListener(MyOrderActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Do work to refresh the list here.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateHelper.formatCurrentDateTime(activity));
		// pageIndex is reset before branching, so it is reset for every reserveType, including
		// unknown ones.
		activity.pageIndex = 1;
		if (activity.reserveType.equals("1")) {
			activity.orders.clear();
			activity.orderApi.loadMyAppointment(activity, activity.handler, activity.pageIndex + "");
		} else if (activity.reserveType.equals("2")) {
			activity.gymOrders.clear();
			// This branch passes the literal "1" instead of pageIndex, which equals 1 at this
			// point anyway.
			activity.orderApi.loadMyReserveList(activity, activity.handler, "1");
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateHelper.formatCurrentDateTime(activity));
		// pageIndex is sent as a string (3 becomes "3") and is not incremented here.
		if (activity.reserveType.equals("1")) {
			activity.orderApi.loadMyAppointment(activity, activity.handler, activity.pageIndex + "");
		} else if (activity.reserveType.equals("2")) {
			activity.orderApi.loadMyReserveList(activity, activity.handler, activity.pageIndex + "");
		}
	}

}
