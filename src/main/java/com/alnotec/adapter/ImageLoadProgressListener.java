/*
 * Ties one pager page's ProgressBar to the image loader's callbacks for that page's image, so each
 * page built by VenueImagePagerAdapter gets its own listener.
 */
package com.alnotec.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Keeps the progress bar in step with the callbacks below: onLoadingStarted shows it, and onLoadingComplete and onLoadingFailed hide
 * it.
 */
class ImageLoadProgressListener extends SimpleImageLoadingListener {

	final VenueImagePagerAdapter adapter;

	private final ProgressBar progressBar;

	ImageLoadProgressListener(VenueImagePagerAdapter adapter, ProgressBar progressBar) {
		super();
		this.adapter = adapter;
		this.progressBar = progressBar;

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Hidden with GONE, not INVISIBLE, so the bar no longer takes up layout space.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Every failure type has an empty case, so all failures end the same way: the bar is
		// hidden.
		switch (failReason.getType()) {
		case IO_ERROR:
			break;
		case DECODING_ERROR:
			break;
		case NETWORK_DENIED:
			break;
		case OUT_OF_MEMORY:
			break;
		case UNKNOWN:
			break;
		}
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
	}

}
