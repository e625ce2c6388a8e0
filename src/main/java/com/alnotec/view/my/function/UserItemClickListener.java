/*
 * Opens UserProfileActivity for a tapped list row and passes that row's username as the "userId"
 * extra.
 */
package com.alnotec.view.my.function;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alnotec.view.datingfitness.UserProfileActivity;

class UserItemClickListener implements AdapterView.OnItemClickListener {

	final MyUserActivity activity;
	UserItemClickListener(MyUserActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent();
		intent.setClass(activity,UserProfileActivity.class);
		// Row positions are offset by one: position 1 reads items.get(0).
		intent.putExtra("userId", activity.items.get(position-1).getUsername());
		activity.startActivity(intent);
	}

}
