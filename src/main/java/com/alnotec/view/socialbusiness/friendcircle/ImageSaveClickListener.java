/*
 * Click handler for the save button of ImagePagerActivity: it loads the image at the pager's
 * current position and hands it to ImageSaveCallback to be written to disk.
 */
package com.alnotec.view.socialbusiness.friendcircle;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

class ImageSaveClickListener implements View.OnClickListener {
	final ImagePagerActivity activity;
	private final String[] imageUrls;

	ImageSaveClickListener(ImagePagerActivity activity,
			String[] urls) {
		this.activity = activity;
		this.imageUrls = urls;
	}

	public void onClick(View v) {
		// currentIndex is kept up to date by PagerPageChangeListener and must be a valid index
		// into the URL array.
		ImageLoader.getInstance().loadImage(this.imageUrls[this.activity.currentIndex],
				new ImageSaveCallback(this));
	}
}
