/*
 * Handles pull gestures on the recommended-coach list. Pulling down resets pageIndex to 1, clears
 * activity.hobbies and reloads, while pulling up reloads with the current page state. Both
 * gestures show the current time as the last-updated label.
 */
package com.alnotec.view.socialbusiness;

import android.widget.ListView;

import com.alnotec.util.DateHelper;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase.OnRefreshListener2;

/**
 * 拉动刷新的监听器
 */
class RecommendRefreshListener implements OnRefreshListener2<ListView>{
	final RecommendCouchActivity activity;
	
	RecommendRefreshListener(RecommendCouchActivity activity){
		this.activity=activity;
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		//重新加载数据
		activity.pageIndex=1;
		activity.hobbies.clear();
		activity.reloadCoaches();
		// The label is set when the reload starts, not when it completes.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateHelper.formatCurrentDateTime(activity));
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateHelper.formatCurrentDateTime(activity));
		activity.reloadCoaches();
		
	}
}
