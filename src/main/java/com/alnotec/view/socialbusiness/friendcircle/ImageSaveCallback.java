/*
 * Saves the picture the user is viewing to local storage once Universal Image Loader has fetched
 * it. ImageSaveClickListener starts the load, and this callback writes the bitmap through
 * FileUtil.saveBitmap into AppConfig.IMAGE_SAVE_DIR. It reports problems as toasts on the pager
 * activity reached through the click listener.
 */
package com.alnotec.view.socialbusiness.friendcircle;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.alnotec.util.AppConfig;
import com.alnotec.util.FileUtil;
import com.alnotec.util.ImageNames;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;

class ImageSaveCallback implements ImageLoadingListener {
	final ImageSaveClickListener clickListener;

	ImageSaveCallback(ImageSaveClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * A cancelled load is ignored, so the user gets neither a saved file nor a message.
	 */
	public void onLoadingCancelled(String imageUri, View view) {
	}

	/**
	 * Each save uses the name from ImageNames.newPhotoFileName; a failed write is logged and
	 * shown to the user in a toast.
	 */
	public void onLoadingComplete(String imageUri, View view,
			Bitmap bitmap) {
		try {
			FileUtil.saveBitmap(this.clickListener.activity, bitmap,
					ImageNames.newPhotoFileName(), AppConfig.IMAGE_SAVE_DIR);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this.clickListener.activity, "出错：" + e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		// The FailReason object is joined straight into the text, so the toast shows its string
		// form after the "出错：" prefix.
		Toast.makeText(this.clickListener.activity, "出错：" + failReason,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Nothing to prepare at start; all work happens in onLoadingComplete.
	 */
	public void onLoadingStarted(String imageUri, View view) {
	}
}
