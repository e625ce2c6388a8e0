/*
 * Opens UserProfileActivity for the tapped participant and passes that user's username as the
 * "userId" extra.
 */
package com.alnotec.view.socialbusiness.friendcircle.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alnotec.view.datingfitness.UserProfileActivity;

/**
 * 参与成员列表item点击监听事件类
 */
class TakePartInUserItemClickListener implements
		AdapterView.OnItemClickListener {
	final TakePartInUserListActivity activity;

	TakePartInUserItemClickListener(TakePartInUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(this.activity, UserProfileActivity.class);
		// The list position is shifted down by one before indexing users, so list position 1 reads
		// users index 0.
		intent.putExtra("userId",
				this.activity.users.get(position - 1).getUsername());
		this.activity.startActivity(intent);
	}
}
