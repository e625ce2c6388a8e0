/*
 * Pull-to-refresh handler for the coupon list: a pull-down resets pageIndex to 1, clears coupons
 * and loads page 1, while a pull-up loads whatever page pageIndex holds; neither sets a
 * last-updated label.
 */
package com.alnotec.view.my.function;

import android.widget.ListView;

import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;

class MyCouponsRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	final MyCoupons activity;

	MyCouponsRefreshListener(MyCoupons activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageIndex = 1;
		activity.coupons.clear();
		activity.loadCoupons(activity.pageIndex);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadCoupons(activity.pageIndex);
	}

}
