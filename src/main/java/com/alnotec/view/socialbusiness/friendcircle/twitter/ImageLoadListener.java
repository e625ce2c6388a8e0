/*
 * Image loader callback that, once an image finishes loading, reads the activity's launch intent.
 * A non-empty "checkComment" extra schedules a scroll to the comment list, and a non-empty
 * "WhoPraised" extra schedules a scroll to the praise grid, each 2000 ms later with a toast. The
 * cancel, fail and start callbacks do nothing.
 */
package com.alnotec.view.socialbusiness.friendcircle.twitter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.alnotec.util.ValidateUtils;

class ImageLoadListener implements ImageLoadingListener {

	final TwitterDetailActivity.DetailHandler receiver;

	ImageLoadListener(TwitterDetailActivity.DetailHandler receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		if (ValidateUtils.areAllNotEmpty(receiver.activity.getIntent()
				.getStringExtra("checkComment"))) {
			Toast.makeText(receiver.activity.context, "看评论", Toast.LENGTH_SHORT)
					.show();
			// new Handler() binds to the looper of the thread running this callback, so the
			// runnable runs on that thread.
			Runnable runnable = new ScrollToCommentRunnable(this);
			Handler handler = new Handler();
			handler.postDelayed(runnable, 2000);

		}

		// This check is independent of the one above. If both extras are set, both scrolls are
		// queued with the same delay, and the praise scroll is posted second, so it runs last.
		if (ValidateUtils.areAllNotEmpty(receiver.activity.getIntent()
				.getStringExtra("WhoPraised"))) {
			Toast.makeText(receiver.activity.context, "看谁赞过", Toast.LENGTH_SHORT)
					.show();
			Runnable runnable = new ScrollToPraiseRunnable(this);
			Handler handler = new Handler();
			handler.postDelayed(runnable, 2000);
		}

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

}
