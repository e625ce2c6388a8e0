/*
 * Click handler that removes one training place row. Mode 0 removes the clicked view's tag from
 * addedPlaces; mode 1 removes it from servicePlaces and records it in deletedPlaces under key. The
 * hint text shows only when both collections are empty, and the row is removed from
 * trainAddressLayout in every mode.
 */
package com.alnotec.view.my.function;

import android.view.View;

class RemoveItemClickListener implements View.OnClickListener {

	final ScheduleActivity activity;
	private final int mode;
	private final String key;
	private final View view;
	
	RemoveItemClickListener(ScheduleActivity activity, int mode, String key,
			View view) {
		this.activity = activity;
		this.mode = mode;
		this.key = key;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (mode == 0) {
			activity.addedPlaces.remove(v.getTag());
		} else if (mode == 1) {
			activity.servicePlaces.remove(v.getTag());
			activity.deletedPlaces.put(key, v.getTag().toString());
		}
		if (activity.servicePlaces.size() == 0 && activity.addedPlaces.size() == 0) {
			activity.trainAddressText.setVisibility(View.VISIBLE);
		} else {
			activity.trainAddressText.setVisibility(View.GONE);
		}
		activity.trainAddressLayout.removeView(view);
	}

}
