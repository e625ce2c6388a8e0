/*
 * Routes clicks from the profile screen's popups. The contact and share buttons close sharePopup
 * first, and the photo buttons close whichever photo popups exist. Each then starts a system
 * activity from the profile activity. Photo results come back to that activity's onActivityResult
 * with the request code set here.
 */
package com.alnotec.view.datingfitness;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.alnotec.R;

/**
 * Buttons of the contact popup (dial the contact, share the profile, cancel) and of the photo
 * popups (camera, request 1; gallery, request 2).
 */
class PopupClickListener implements View.OnClickListener {
	final PersonalProfileActivity activity;

	PopupClickListener(PersonalProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exchange_phone:
			activity.sharePopup.dismiss();
			// ACTION_DIAL only opens the dialer with the number filled in, so the user still
			// confirms the call and no call permission is used.
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.contactPhone)));
			break;
		case R.id.tv_share:
			activity.sharePopup.dismiss();
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, activity.shareTitle);
			share.putExtra(Intent.EXTRA_TEXT, activity.shareContent);
			// createChooser makes the user pick the receiving app each time, with shareTitle as
			// the chooser heading as well as the subject.
			activity.startActivity(Intent.createChooser(share, activity.shareTitle));
			break;
		case R.id.btn_cancel:
			activity.sharePopup.dismiss();
			break;
		case R.id.btn_take_photo:
			dismissPhotoPopups();
			activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
			break;
		case R.id.btn_pick_photo:
			dismissPhotoPopups();
			// The null data is replaced by setDataAndType, which asks the media store's external
			// images for one picture of any image type.
			Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
			pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(pickIntent, 2);
			break;
		}
	}

	/**
	 * Each popup is null-checked because not every photo popup has to be built; all the existing
	 * ones are dismissed, whichever was open.
	 */
	private void dismissPhotoPopups() {
		if (activity.cameraPopup != null) {
			activity.cameraPopup.dismiss();
		}
		if (activity.albumPopup != null) {
			activity.albumPopup.dismiss();
		}
		if (activity.avatarPopup != null) {
			activity.avatarPopup.dismiss();
		}
	}
}
