/*
 * Click handler that only shows a short toast saying nobody has signed up yet, using the detail
 * activity held by the given handler as its context.
 */
package com.alnotec.view.socialbusiness.friendcircle.activity;

import android.view.View;
import android.widget.Toast;

class NoSignupClickListener implements View.OnClickListener {
	final ActivityDetailActivity.DetailMessageHandler holder;

	NoSignupClickListener(ActivityDetailActivity.DetailMessageHandler holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(holder.detailActivity, "尚无人报名", Toast.LENGTH_SHORT).show();
	}
}
