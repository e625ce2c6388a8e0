/*
 * Image-loader callback that puts a finished bitmap into the owning MyUserDynamicActivity's
 * titleImage, whatever view the loader was given. Only completion does anything; the start,
 * failure and cancellation callbacks are empty, so titleImage keeps its previous drawable in those
 * cases.
 */
package com.alnotec.view.my;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AvatarLoadListener implements ImageLoadingListener {
    /**
     * Held so the callback, which runs after the load ends, can still reach titleImage.
     */
    final MyUserDynamicActivity activity;

    AvatarLoadListener(MyUserDynamicActivity a) {
        this.activity = a;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        BitmapDrawable drawable = new BitmapDrawable(loadedImage);
        activity.titleImage.setImageDrawable(drawable);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
