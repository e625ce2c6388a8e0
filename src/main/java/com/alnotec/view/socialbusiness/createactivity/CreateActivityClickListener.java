package com.alnotec.view.socialbusiness.createactivity;

import android.view.View;

import com.alnotec.util.MediaUtils;

/**
 * Buttons of the photo popup: take a photo into photoFile (request 1) or pick one from the gallery
 * (request 2); onActivityResult goes on from there.
 */
class CreateActivityClickListener implements View.OnClickListener {
	final CreateActivityActivity activity;

	CreateActivityClickListener(CreateActivityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.photoPopup.dismiss();
		MediaUtils.startPhotoSource(activity, v.getId(), activity.photoFile);
	}
}
