package com.alnotec.view.my;

import android.view.View;

import com.alnotec.util.MediaUtils;

/**
 * Buttons of the photo popup: take a photo into tempPhotoFile (request 1) or pick one from the gallery
 * (request 2); onActivityResult goes on from there.
 */
class DateFormatter implements View.OnClickListener {
	final PersonalInformationActivity activity;

	DateFormatter(PersonalInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.photoPopup.dismiss();
		MediaUtils.startPhotoSource(activity, v.getId(), activity.tempPhotoFile);
	}
}
