package com.alnotec.view.my;

import android.view.View;

import com.alnotec.util.MediaUtils;

/**
 * Buttons of the photo popup: take a photo into tempPhotoFile (request 1) or pick one from the gallery
 * (request 2); onActivityResult goes on from there.
 */
class DynamicClickListener implements View.OnClickListener {
	final MyUserDynamicActivity activity;

	DynamicClickListener(MyUserDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.photoPopup.dismiss();
		MediaUtils.startPhotoSource(activity, v.getId(), activity.tempPhotoFile);
	}
}
