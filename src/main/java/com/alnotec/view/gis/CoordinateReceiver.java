/*
 * Redraws the map markers when a broadcast brings the user's coordinates. It stores Latitude and
 * Longitude on the activity. When both are non-zero it clears the map and places the my_location
 * marker. It then adds the venue marker at the activity's target coordinates when both of those
 * are non-zero.
 */
package com.alnotec.view.gis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.alnotec.R;

class CoordinateReceiver extends BroadcastReceiver{
	final GaoDeMapActivity activity;
	
	CoordinateReceiver(GaoDeMapActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as 0, and a zero in either coordinate is treated as having no
			// position, so the marker is skipped.
			activity.currentLatitude = intent.getDoubleExtra("Latitude", 0);
			activity.currentLongitude = intent.getDoubleExtra("Longitude", 0);
			LatLng latLng = new LatLng(activity.currentLatitude,activity.currentLongitude);
			if((activity.currentLatitude !=0 && activity.currentLongitude != 0) ){
				activity.aMap.clear();
				activity.aMap.addMarker(new MarkerOptions().position(latLng).icon(
						BitmapDescriptorFactory.fromResource(R.drawable.my_location)));
			}
			// clear() above removed every marker, so the venue marker has to be added again on
			// each redraw.
			if((activity.targetLatitude != 0 && activity.targetLongitude != 0) ){
				latLng = new LatLng(activity.targetLatitude, activity.targetLongitude);
				activity.aMap.addMarker(new MarkerOptions().position(latLng).icon(
						BitmapDescriptorFactory.fromResource(R.drawable.vebue_location)));
			}
		}
}
