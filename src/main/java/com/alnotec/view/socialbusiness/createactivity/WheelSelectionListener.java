package com.alnotec.view.socialbusiness.createactivity;

import com.alnotec.widget.wheel.OnWheelScrollListener;
import com.alnotec.widget.wheel.WheelView;

/**
 * Both arrays must match the wheel items in length and order, since one index reads from each.
 */
class WheelSelectionListener implements OnWheelScrollListener {
	final CreateActivityActivity activity;
	private final String[] names;
	private final String[] values;

	WheelSelectionListener(CreateActivityActivity paramCreateActivityActivity,
			String[] paramArrayOfString1, String[] paramArrayOfString2) {
		this.activity = paramCreateActivityActivity;
		this.names = paramArrayOfString1;
		this.values = paramArrayOfString2;
	}

	@Override
	public void onScrollingFinished(WheelView paramWheelView) {
		int i = paramWheelView.getCurrentItem();
		// names[i] is the text later shown; values[i] is kept separately as personRange.
		this.activity.personCountValue = this.names[i];
		this.activity.personRange = this.values[i];
	}

	@Override
	public void onScrollingStarted(WheelView paramWheelView) {
	}
}
