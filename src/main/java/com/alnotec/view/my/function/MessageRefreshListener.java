/*
 * Pull-to-refresh handler for the message list. A pull-down resets pageNumber to 1, clears
 * messageItems, reloads and then stamps the current time as the last-updated label. A pull-up
 * stamps the time first and loads again with whatever pageNumber holds.
 */
package com.alnotec.view.my.function;

import android.widget.ListView;

import com.alnotec.util.DateHelper;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;

class MessageRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	final MessageGeneralActivity activity;

	MessageRefreshListener(MessageGeneralActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageNumber = 1;
		// Every branch clears the same messageItems list; a type outside "1" to "5" keeps the old
		// items while the load restarts at page 1.
		if ("1".equals(activity.messageType)) {
			activity.messageItems.clear();
		} else if ("2".equals(activity.messageType)) {
			activity.messageItems.clear();
		} else if ("3".equals(activity.messageType)) {
			activity.messageItems.clear();
		} else if ("4".equals(activity.messageType)) {
			activity.messageItems.clear();
		} else if ("5".equals(activity.messageType)) {
			activity.messageItems.clear();
		}
		activity.loadMessages();
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateHelper.formatCurrentDateTime(activity));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateHelper.formatCurrentDateTime(activity));
		activity.loadMessages();
	}

}
