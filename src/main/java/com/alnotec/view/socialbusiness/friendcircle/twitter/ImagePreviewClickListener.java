/*
 * Opens ImagePagerActivity for the single clicked image, with a fade-in and fade-out transition.
 * It passes a one-element url array and index 0, because the pager takes a list of urls.
 */
package com.alnotec.view.socialbusiness.friendcircle.twitter;

import android.content.Intent;
import android.view.View;

import com.alnotec.view.socialbusiness.friendcircle.ImagePagerActivity;

class ImagePreviewClickListener implements View.OnClickListener {

	final TwitterDetailActivity.DetailHandler receiver;

	private final String imageUrl;

	ImagePreviewClickListener(TwitterDetailActivity.DetailHandler receiver, String imageUrl) {
		this.receiver = receiver;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onClick(View v) {

		 String[] imgUrl = new String[1];
		 // The array length is 1, so this loop runs once and fills slot 0 with the clicked url.
		 for (int i = 0; i < imgUrl.length; i++) {
		 imgUrl[0] = imageUrl ;
		 }
		 Intent i = new Intent(receiver.activity, ImagePagerActivity.class); 	 // 跳转到动态预览界面
		 // 因为预览界面可看到多张图片、所以我们传过去的其实是图片的链接而不是单张图片地址
		 i.putExtra("image_urls", imgUrl); 	 // 传递当前所点击的图片的地址
		 i.putExtra("image_index", 0); 	 // 当前图片的下标
		 receiver.activity.startActivity(i);
		 receiver.activity.overridePendingTransition(android.R.anim.fade_in,
		 android.R.anim.fade_out);
	}

}
