/*
 * Dialog button handler that closes the detail screen, reaching the activity through the
 * DetailHandler it was built with.
 */
package com.alnotec.view.socialbusiness.friendcircle.twitter;

import android.content.DialogInterface;

/**
 * 单纯的关闭界面吧
 * 
 * 
 */
class FinishClickListener implements DialogInterface.OnClickListener {

	final TwitterDetailActivity.DetailHandler receiver;

	FinishClickListener(TwitterDetailActivity.DetailHandler receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is ignored, so every button bound to this listener finishes the activity.
		receiver.activity.finish();
	}

}
