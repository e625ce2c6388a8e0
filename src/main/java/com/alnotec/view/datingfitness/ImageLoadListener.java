package com.alnotec.view.datingfitness;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class ImageLoadListener implements com.e.a.b.f.a_2{
	final UserProfileActivity.MessageHandler owner;
	ImageLoadListener(UserProfileActivity.MessageHandler handler){
		owner = handler;
	}
	@Override
	public void a(String imageUri, View view) {
	}

	/**
	 * Only the completed-load callback acts, setting the bitmap as the background of titleImage.
	 * setBackground needs API 16, and the annotation silences the lint check.
	 */
	@SuppressLint("NewApi")
	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		BitmapDrawable bd = new BitmapDrawable(loadedImage);
		owner.activity.titleImage.setBackground(bd);
	}

	@Override
	public void a(String imageUri, View view, com.e.a.b.a.b failReason) {
	}

	@Override
	public void b(String imageUri, View view) {
	}

}
