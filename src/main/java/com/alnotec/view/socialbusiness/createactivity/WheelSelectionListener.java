/*
 * Tracks the person-count wheel. When scrolling stops, the current item index picks a display name
 * and a matching value from two parallel arrays and stores both on the activity, where
 * ConfirmSelectionClickListener reads the name.
 */
package com.alnotec.view.socialbusiness.createactivity;

import com.alnotec.widget.wheel.OnWheelScrollListener;
import com.alnotec.widget.wheel.WheelView;

class WheelSelectionListener implements OnWheelScrollListener {
	final CreateActivityActivity activity;
	private final String[] names;
	private final String[] values;

	WheelSelectionListener(CreateActivityActivity activity,
			String[] names, String[] values) {
		this.activity = activity;
		this.names = names;
		this.values = values;
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// Both arrays need an entry for every wheel item; index 2, for instance, takes names[2]
		// and values[2].
		int i = wheel.getCurrentItem();
		this.activity.personCountValue = this.names[i];
		this.activity.personRange = this.values[i];
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}
}
