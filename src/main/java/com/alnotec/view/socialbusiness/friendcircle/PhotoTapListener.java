/*
 * Makes a single tap anywhere on the zoomable photo close the activity that hosts the
 * ImagePageFragment.
 */
package com.alnotec.view.socialbusiness.friendcircle;

import android.view.View;

import com.alnotec.widget.photoview.PhotoViewAttacher;

/**
 * 描 述	照片点击监听器
 */
class PhotoTapListener implements PhotoViewAttacher.OnViewTapListener {
	final ImagePageFragment fragment;

	PhotoTapListener(ImagePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		this.fragment.getActivity().finish();
	}
}
