package com.alnotec.view.loginandregist;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.alnotec.R;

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
        switch (v.getId()) {
        case R.id.btn_take_photo:
            activity.headFile.getParentFile().mkdirs();
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.headFile));
            activity.startActivityForResult(cameraIntent, 1);
            break;
        case R.id.btn_pick_photo:
            Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(pickIntent, 2);
            break;
        }
    }
}
