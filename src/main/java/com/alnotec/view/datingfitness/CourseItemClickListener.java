/*
 * Click handler for the service-place list in the course-table activity. It records the clicked
 * row's name, id and coordinates on the activity. It then rebuilds the list adapter so the
 * selection mark moves to that row.
 */
package com.alnotec.view.datingfitness;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.adapter.ServicePlaceAdapter;

class CourseItemClickListener implements AdapterView.OnItemClickListener {
	final CourseTableActivity table;

	CourseItemClickListener(CourseTableActivity tab) {
		table = tab;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		table.selectedPosition = position;
		TextView place = (TextView) view
				.findViewById(R.id.tv_item_service_place);
		table.placeName = place.getText().toString();
		// placeIds, placeLongitudes and placeLatitudes are parallel arrays indexed by list
		// position. Each must be at least as long as the list, or this click throws.
		table.placeId = table.placeIds[position];
		table.placeLongitude = table.placeLongitudes[position];
		table.placeLatitude = table.placeLatitudes[position];
		table.selectedPosition = position;

		// A new adapter is created with the selected position, instead of the old one being
		// refreshed, so the highlighted row follows the click.
		table.courseAdapter = new ServicePlaceAdapter(table, table.courseData, table.selectedPosition);
		table.courseView.setAdapter(table.courseAdapter);
		Log.i("000000000", place.getText().toString());
	}

}
