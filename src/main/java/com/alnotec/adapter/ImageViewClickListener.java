/*
 * Opens ImagePagerActivity with a fade transition to show one chat message's image.
 */
package com.alnotec.adapter;

import android.content.Intent;
import android.view.View;

import com.alnotec.model.ChatMessage;
import com.alnotec.view.socialbusiness.friendcircle.ImagePagerActivity;

class ImageViewClickListener implements View.OnClickListener {
	final ChatAdapter adapter;

	private final ChatMessage message;

	ImageViewClickListener(ChatAdapter adapter, ChatMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		// The pager reads an array under image_urls and a start index under image_index; with a
		// one-element array, 0 is the only valid index.
		String[] imagesUrl = new String[] { message.getImageUrl() };
		Intent intent = new Intent(adapter.activity, ImagePagerActivity.class);
		intent.putExtra("image_urls", imagesUrl);
		intent.putExtra("image_index", 0);
		adapter.activity.startActivity(intent);
		adapter.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
