/*
 * Reacts to the screening toggle on ActivityScreeningActivity: it records whether the user changed
 * the settings and shows or hides the screening options panel to match the checked state.
 */
package com.alnotec.view.socialbusiness.friendcircle;

import android.view.View;
import android.widget.CompoundButton;

class ScreeningCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final ActivityScreeningActivity activity;

	ScreeningCheckListener(ActivityScreeningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// a pending ignore flag swallows one change; any other change marks the screening as modified
		if (this.activity.ignoreScreeningCheck) {
			this.activity.ignoreScreeningCheck = false;
		} else {
			this.activity.modified = true;
		}
		// Both branches store the checked state in screeningEnabled; only the panel's visibility
		// differs.
		if (checked)
		{
			this.activity.screeningLayout.setVisibility(View.VISIBLE);
			this.activity.screeningEnabled = checked;
		}
		else
		{
			this.activity.screeningLayout.setVisibility(View.GONE);
			this.activity.screeningEnabled = checked;
		}
	}
}
