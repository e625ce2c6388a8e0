package com.alnotec.view.socialbusiness.friendcircle;

import android.widget.CompoundButton;

class ScreeningSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final ActivityScreeningActivity activity;

	ScreeningSwitchListener(ActivityScreeningActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// a pending ignore flag swallows one change; any other change marks the screening as modified
		if (this.activity.ignoreSwitchCheck) {
			this.activity.ignoreSwitchCheck = false;
		} else {
			this.activity.modified = true;
		}
		// cityFlag follows the switch on every change, including one swallowed by the ignore flag.
		this.activity.cityFlag = checked;
	}
}
