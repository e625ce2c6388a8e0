/*
 * Drives paging for AllCommnetsActivity's pull-to-refresh list. Pulling down resets to page 1,
 * empties the comment list and clears the refreshing flag; pulling up sets the flag and leaves
 * page as it is. Both stamp the current time as the last-updated label and then call
 * reloadComments.
 */
package com.alnotec.view.fitnessbusiness;

import android.widget.ListView;

import com.alnotec.util.DateHelper;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;

class PullRefreshListener implements
	PullToRefreshBase.OnRefreshListener2<ListView> 
{
	
	final AllCommnetsActivity activity;
	
	PullRefreshListener(AllCommnetsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) 
	{
		// page must be reset before reloadComments runs, because the remark threads read
		// activity.page when they build the request.
		activity.page = 1;
		activity.comments.clear();
		activity.refreshing = false;
		String label = DateHelper.formatCurrentDateTime(activity);
		// 更新显示的label
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		activity.reloadComments();
		
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView)
	{
		// 在此实现上拉刷新的操作
		activity.refreshing = true;
		String label = DateHelper.formatCurrentDateTime(activity);
		// 更新显示的label
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		activity.reloadComments();
		
	}

}
