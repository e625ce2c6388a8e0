/*
 * Handles taps on the two sort options in the add-friend sort popup. Each option empties the
 * friend list, sets a new sort type, returns to page 1 and refetches, and then the popup is
 * closed.
 */
package com.alnotec.view.socialbusiness;

import android.view.View;

import com.alnotec.R;
import com.alnotec.util.FastClickGuard;

/**
 * 排序方式的点击监听器
 */
class AddFriendClickListener implements View.OnClickListener {
	final AddFriendActivity activity;

	AddFriendClickListener(AddFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Taps that FastClickGuard reports as too quick are ignored entirely, including the popup
		// dismiss.
		if(!FastClickGuard.isFastClick()){
			

		switch (v.getId()) {
		case R.id.tv_add_Friend_distance:
			activity.friends.clear();
			activity.sortType = "01";
			activity.pageIndex = 1;
			activity.showLoadingAndFetch();
			break;
		case R.id.tv_add_Friend_time:
			activity.friends.clear();
			activity.sortType = "02";
			activity.pageIndex = 1;
			activity.showLoadingAndFetch();
			break;

		}
		activity.sortPopup.dismiss();
		}

	}
}
