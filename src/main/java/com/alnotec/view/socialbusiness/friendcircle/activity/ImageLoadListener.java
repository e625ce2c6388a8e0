/*
 * After an image finishes loading, reads two intent extras of the detail activity. For each extra
 * that is not empty, it shows a toast and schedules a scroll two seconds later: checkComment
 * scrolls to the comment list and WhoPraised scrolls to the praise grid. The start, failure and
 * cancel callbacks do nothing.
 */
package com.alnotec.view.socialbusiness.friendcircle.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.alnotec.util.ValidateUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener {
	final ActivityDetailActivity.DetailMessageHandler holder;

	ImageLoadListener(ActivityDetailActivity.DetailMessageHandler holder) {
		this.holder = holder;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		// The two checks are independent, so when both extras are set, both scrolls are scheduled
		// and the praise scroll is posted second.
		if (ValidateUtils.areAllNotEmpty(new String[] { holder.detailActivity.getIntent().getStringExtra("checkComment") })) {
			Toast.makeText(holder.detailActivity.context, "看评论", Toast.LENGTH_SHORT).show();
			ScrollToCommentRunnable runnable = new ScrollToCommentRunnable(this);
			// A new Handler bound to the calling thread's looper runs the runnable after 2000 ms.
			Handler handler = new Handler();
			handler.postDelayed(runnable, 2000);

		}
		if (ValidateUtils.areAllNotEmpty(new String[] { holder.detailActivity.getIntent().getStringExtra("WhoPraised") })) {
			Toast.makeText(holder.detailActivity.context, "看谁赞过", Toast.LENGTH_SHORT).show();

			ScrollToPraiseRunnable runnable = new ScrollToPraiseRunnable(this);
			Handler handler = new Handler();
			handler.postDelayed(runnable, 2000);
		}

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
}
