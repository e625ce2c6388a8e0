package com.alnotec.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.e.a.b.f.d;

/**
 * Keeps the progress bar in step with the callbacks below: b shows it, and both a overloads hide
 * it.
 */
class ImageLoadProgressListener extends d {

	final VenueImagePagerAdapter adapter;

	private final ProgressBar progressBar;

	ImageLoadProgressListener(VenueImagePagerAdapter adapter, ProgressBar progressBar) {
		super();
		this.adapter = adapter;
		this.progressBar = progressBar;

	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void a(String imageUri, View view, com.e.a.b.a.b failReason) {
		switch (failReason.a()) {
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
		// Hidden for every failure reason, so the bar does not stay visible after an error.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void b(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
	}

}
