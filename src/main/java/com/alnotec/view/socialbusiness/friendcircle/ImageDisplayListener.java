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
		// update is called after the bitmap arrives so the attacher works on the loaded image.
		this.fragment.photoViewAttacher.update();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		String str = null;
		// A reason type not listed here leaves str null.
		switch (failReason.getType()) {
		case IO_ERROR:
			str = "IO出错";
			break;
		case DECODING_ERROR:
			str = "解码错误";
			break;
		case NETWORK_DENIED:
			str = "网络错误";
			break;
		case OUT_OF_MEMORY:
			str = "内存不足";
			break;
		case UNKNOWN:
			str = "位置错误";
			break;
		}
		Toast.makeText(this.fragment.getActivity(), str, Toast.LENGTH_SHORT)
				.show();
		// The spinner is hidden on failure as well as on success.
		this.fragment.loadingBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		this.fragment.loadingBar.setVisibility(View.VISIBLE);
	}
}
