package com.alnotec.view.loginandregist;

import android.view.View;

import com.alnotec.util.MediaUtils;

/**
 * Buttons of the photo popup: take a photo into headFile (request 1) or pick one from the gallery
 * (request 2); onActivityResult goes on from there.
 */
class AvatarPopupClickListener implements View.OnClickListener {
    final RegisteredNameAndHeadActivity activity;

    AvatarPopupClickListener(RegisteredNameAndHeadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.avatarPopup.dismiss();
        MediaUtils.startPhotoSource(activity, v.getId(), activity.headFile);
    }
}
