/*
 * Drives paging for the member management list. Pulling down restarts from page 1, and pulling up
 * fetches the page in pageIndex; both also set the last-updated label to the current date and
 * time.
 */
package com.alnotec.view.socialbusiness.friendcircle.activity;

import android.widget.ListView;

import com.alnotec.util.DateHelper;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;

class MemberRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final ActivityMemberManagementActivity memberActivity;

	MemberRefreshListener(ActivityMemberManagementActivity activity) {
		memberActivity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		memberActivity.pageIndex = 1;
		// Both lists are cleared together and the adapter is notified before the fetch, so the
		// list shows no rows until page 1 arrives and members and checked stay aligned.
		memberActivity.members.clear();
		memberActivity.checked.clear();
		memberActivity.adapter.notifyDataSetChanged();
		memberActivity.loadMembers();
		refreshView.getLoadingLayoutProxy()
				.setLastUpdatedLabel(DateHelper.formatCurrentDateTime(memberActivity));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy()
				.setLastUpdatedLabel(DateHelper.formatCurrentDateTime(memberActivity));

		memberActivity.loadMembers();
	}

}
