/*
 * Reacts to a broadcast carrying the located city name. It shows the part before 市 on cityButton
 * and looks that name up in the loaded cityList. The button is enabled and currentCity takes the
 * matching name and id only when a match exists. Otherwise the button shows a not-yet-available
 * notice and is disabled.
 */
package com.alnotec.view.gis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CityReceiver extends BroadcastReceiver{
	final locationActivity activity;
	
	CityReceiver(locationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
		public void onReceive(Context context, Intent intent) {
			String location = intent.getStringExtra("city");
			String[] location_string = location.split("市");
			activity.cityButton.setText(location_string[0]);
			// selectedIndex serves as a found flag here: it is 0 before the scan and becomes 1 on
			// a match. If names repeat, the last match sets currentCity.
			activity.selectedIndex = 0;
			for (int i = 0; i < activity.cityList.size(); ++i) {
				String cityName = activity.cityList.get(i).getLinkUrl();
				if (cityName.equals(location_string[0])) {
					activity.selectedIndex = 1;
					activity.currentCity.setLinkUrl(cityName);
					activity.currentCity.setImageUrl(activity.cityList.get(i).getImageUrl());
				}
			}
			if (activity.selectedIndex == 0) {
				activity.cityButton.setText("当前城市暂未开通");
				activity.cityButton.setEnabled(false);
			} else {
				activity.cityButton.setEnabled(true);
			}
		}
}
