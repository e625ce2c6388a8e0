/*
 * Item click handler that flips the time slot at the clicked position of selectedDay, then writes
 * the map back into selectedSlots and refreshes venueAdapter so the list redraws.
 */
package com.alnotec.view.my.function;

import android.view.View;
import android.widget.AdapterView;

import com.alnotec.model.TimeRange;

import java.util.TreeMap;

class ToggleItemListener implements AdapterView.OnItemClickListener {

	final ScheduleActivity activity;

	ToggleItemListener(ScheduleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TreeMap<Integer, TimeRange> map = activity.selectedSlots
				.get(activity.selectedDay);
		// The list position is the map key, so the map must hold an entry for every position
		// shown, and any startTime other than "0" or "1" is left as it is.
		TimeRange timeRange = map.get(position);
		// flip the slot between "0" and "1"
		if (timeRange.getStartTime().equals("0")) {
			timeRange.setStartTime("1");
		} else if (timeRange.getStartTime().equals("1")) {
			timeRange.setStartTime("0");
		}
		map.put(position, timeRange);
		activity.selectedSlots.put(activity.selectedDay, map);
		activity.venueAdapter.notifyDataSetChanged();
	}

}
