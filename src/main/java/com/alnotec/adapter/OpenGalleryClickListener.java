/*
 * Opens ImagePagerActivity over all of the pager's image URLs, starting at the tapped page, with a
 * fade transition.
 */
package com.alnotec.adapter;

import android.content.Intent;
import android.view.View;

import com.alnotec.view.socialbusiness.friendcircle.ImagePagerActivity;

class OpenGalleryClickListener implements View.OnClickListener {

	final VenueImagePagerAdapter adapter;

	private final int position;

	OpenGalleryClickListener(VenueImagePagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, ImagePagerActivity.class);

		// Because the full array is passed, position indexes the same list the pager shows:
		// tapping page 2 of 5 opens on the third URL.
		intent.putExtra("image_urls", adapter.imageUrls);
		intent.putExtra("image_index", position);
		adapter.activity.startActivity(intent);
		adapter.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
