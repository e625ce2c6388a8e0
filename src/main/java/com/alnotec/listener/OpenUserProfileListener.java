/*
 * Click handler that starts UserProfileActivity from the stored activity for the userId given at
 * construction. The clicked view itself is never read.
 */
package com.alnotec.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alnotec.view.datingfitness.UserProfileActivity;

public class OpenUserProfileListener implements View.OnClickListener {

	private Activity activity;
	private String userId;

	public OpenUserProfileListener(String userId, Activity activity) {
		this.userId = userId;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intentArrive = new Intent(activity, UserProfileActivity.class);
		intentArrive.putExtra("userId", userId);
		activity.startActivity(intentArrive);
	}
}
