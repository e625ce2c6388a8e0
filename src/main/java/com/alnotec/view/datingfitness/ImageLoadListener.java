/*
 * Image-loading listener that, once a bitmap has loaded, sets it as the background of the profile
 * activity's title image. The cancel, failure and start callbacks are empty, so a failed load
 * leaves the existing background in place.
 */
package com.alnotec.view.datingfitness;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener{
	final UserProfileActivity.MessageHandler owner;
	ImageLoadListener(UserProfileActivity.MessageHandler handler){
		owner = handler;
	}
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	/**
	 * setBackground only exists from API level 16, so the lint check for newer APIs is suppressed
	 * here.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The bitmap is wrapped in a drawable because a view background takes a Drawable, not a
		// Bitmap.
		BitmapDrawable bd = new BitmapDrawable(loadedImage);
		owner.activity.titleImage.setBackground(bd);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

}
