package com.alnotec.view;

import android.view.View;

import com.alnotec.util.MediaUtils;

/**
 * Buttons of the photo popup: take a photo into photoFile (request 1) or pick one from the gallery
 * (request 2); onActivityResult goes on from there.
 */
class TabClickListener implements View.OnClickListener {
    final MainActivity activity;

    TabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.publishPopup.dismiss();
        MediaUtils.startPhotoSource(activity, v.getId(), activity.photoFile);
    }
}
