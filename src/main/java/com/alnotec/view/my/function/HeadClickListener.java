package com.alnotec.view.my.function;

import android.view.View;

import com.alnotec.util.MediaUtils;

/**
 * Buttons of the photo popup: take a photo into cameraFile (request 1) or pick one from the gallery
 * (request 2); onActivityResult goes on from there.
 */
class HeadClickListener implements View.OnClickListener {
    final EditImgHeadActivity activity;

    HeadClickListener(EditImgHeadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        MediaUtils.startPhotoSource(activity, v.getId(), activity.cameraFile);
    }
}
