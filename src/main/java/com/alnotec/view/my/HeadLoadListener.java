/*
 * Image-loader callback used when MessageHandler receives a new avatar URL. A finished load swaps
 * the loading spinner back for the round head image. The other three callbacks are empty, so on
 * failure or cancellation the view states set before the upload stay as they are.
 */
package com.alnotec.view.my;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class HeadLoadListener implements ImageLoadingListener {
    final PersonalInformationActivity.MessageHandler handler;

    HeadLoadListener(PersonalInformationActivity.MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        handler.activity.headImage.setVisibility(View.VISIBLE);
        handler.activity.headLoading.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
