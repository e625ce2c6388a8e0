/*
 * Same image-loader callback as AvatarLoadListener, but it reaches MyUserDynamicActivity through a
 * MessageHandler's activity field. A completed load is wrapped in a BitmapDrawable and set on that
 * activity's titleImage, and the view passed by the loader is ignored. The start, failure and
 * cancel callbacks do nothing.
 */
package com.alnotec.view.my;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AvatarLoadListenerWrapper implements ImageLoadingListener {
    final MyUserDynamicActivity.MessageHandler handler;

    AvatarLoadListenerWrapper(MyUserDynamicActivity.MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        BitmapDrawable drawable = new BitmapDrawable(loadedImage);
        handler.activity.titleImage.setImageDrawable(drawable);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
