/*
 * Opens ImagePagerActivity for a single image: the URL given at construction becomes a one-element
 * image_urls array with image_index 0, started from the detail activity with a fade-in, fade-out
 * transition.
 */
package com.alnotec.view.socialbusiness.friendcircle.activity;

import android.content.Intent;
import android.view.View;

import com.alnotec.view.socialbusiness.friendcircle.ImagePagerActivity;

class ImageClickListener implements View.OnClickListener {
	private final String imageUrl;

	/**
	 * The holder supplies the detail activity, which serves as the intent's context and runs the
	 * transition.
	 */
	final ActivityDetailActivity.DetailMessageHandler holder;

	ImageClickListener(ActivityDetailActivity.DetailMessageHandler holder, String imageUrl) {
		this.holder = holder;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onClick(View v) {

		String[] images = new String[] { imageUrl };

		Intent intent = new Intent(holder.detailActivity, ImagePagerActivity.class);
		intent.putExtra("image_urls", images);
		intent.putExtra("image_index", 0);
		holder.detailActivity.startActivity(intent);
		holder.detailActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
