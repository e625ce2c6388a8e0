/*
 * Dialog button handler that asks its activity to fetch the praise list, whichever button was
 * pressed.
 */
package com.alnotec.view.socialbusiness.friendcircle.twitter;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {

	final TwitterDetailActivity activity;

	DialogClickListener(TwitterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.fetchPraiseList();
	}
}
