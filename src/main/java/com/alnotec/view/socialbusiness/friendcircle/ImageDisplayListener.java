/*
 * Drives the loading spinner of an ImagePageFragment from Universal Image Loader callbacks: shown
 * when loading starts, hidden again on completion or failure. On completion it also asks the
 * fragment's PhotoViewAttacher to refresh for the newly set bitmap. On failure it maps the
 * FailReason type to a short Chinese toast before hiding the spinner. It reads the fragment's
 * package-private loadingBar and photoViewAttacher fields, so both must be assigned in
 * onCreateView before any load starts.
 */
package com.alnotec.view.socialbusiness.friendcircle;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 
 * 描 述	图片载入监听器
 */
class ImageDisplayListener extends SimpleImageLoadingListener {
	final ImagePageFragment fragment;

	ImageDisplayListener(ImagePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		this.fragment.loadingBar.setVisibility(View.GONE);
		// The attacher was created in onCreateView before the bitmap existed, so it is refreshed
		// once the image view holds the loaded picture.
		this.fragment.photoViewAttacher.update();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		String message = null;
		// A reason type not listed here leaves message null.
		switch (failReason.getType()) {
		case IO_ERROR:
			message = "IO出错";
			break;
		case DECODING_ERROR:
			message = "解码错误";
			break;
		case NETWORK_DENIED:
			message = "网络错误";
			break;
		case OUT_OF_MEMORY:
			message = "内存不足";
			break;
		case UNKNOWN:
			message = "位置错误";
			break;
		}
		Toast.makeText(this.fragment.getActivity(), message, Toast.LENGTH_SHORT)
				.show();
		// The spinner is hidden on both the failure and success paths, so it never stays visible
		// after a finished load.
		this.fragment.loadingBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		this.fragment.loadingBar.setVisibility(View.VISIBLE);
	}
}
