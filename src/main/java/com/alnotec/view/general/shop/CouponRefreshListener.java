/*
 * Handles pull gestures on the coupon list by sending page queries; CouponUseActivity's handler
 * appends the results to coupons.
 */
package com.alnotec.view.general.shop;

import android.widget.ListView;

import com.alnotec.util.DateHelper;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;

class CouponRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final CouponUseActivity activity;

	CouponRefreshListener(CouponUseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling down restarts from page 1 and empties the list, so the reply is not appended to
		// old rows.
		activity.page = 1;
		activity.coupons.clear();
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateHelper.formatCurrentDateTime(activity));
		activity.couponRequest.queryCoupons(activity, activity.handler, activity.page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateHelper.formatCurrentDateTime(activity));
		// Pulling up requests the current page, which the handler advances after each successful
		// load.
		activity.couponRequest.queryCoupons(activity, activity.handler, activity.page);
	}

}
