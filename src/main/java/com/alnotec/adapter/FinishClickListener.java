/*
 * Closes the pager's activity on a tap; the transition set right after finish replaces the default
 * exit with a fade.
 */
package com.alnotec.adapter;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final VenueImagePagerAdapter adapter;

	FinishClickListener(VenueImagePagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.finish();
		adapter.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
