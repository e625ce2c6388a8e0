/*
 * Opens the user profile screen for a tapped entry in the recommended-coach list.
 */
package com.alnotec.view.socialbusiness;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alnotec.view.datingfitness.UserProfileActivity;

/**
 * 查看教练详情
 */
class RecommendItemClickListener implements AdapterView.OnItemClickListener {

	final RecommendCouchActivity activity;

	RecommendItemClickListener(RecommendCouchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity.context, UserProfileActivity.class);
		// position - 1 maps the tapped list position into coaches, so position 1 opens
		// coaches.get(0), and getTitle() supplies the value sent as userId.
		intent.putExtra("userId", activity.coaches.get(position - 1).getTitle());
		activity.startActivity(intent);
	}
}
