/*
 * Handles a tap on a row of the city list. It copies the row's city name (kept in linkUrl) and id
 * (kept in imageUrl) into AppConfig, saves them through cityStore, and then closes the picker by
 * one of two paths.
 */
package com.alnotec.view.gis;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.alnotec.util.AppConfig;
import com.alnotec.util.FastClickGuard;
import com.alnotec.view.MainActivity;

class CityClickListener implements AdapterView.OnItemClickListener {
	final locationActivity activity;

	CityClickListener(locationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap that FastClickGuard reports as too quick is ignored, so the city is not saved and
		// the screen is not finished twice.
		if (FastClickGuard.isFastClick()) {
			return;
		}
		// The row id is cast to int and used as an index into cityList, so the adapter's ids must
		// equal list positions.
		AppConfig.cityName = activity.cityList.get((int) id).getLinkUrl();
		AppConfig.cityCode = activity.cityList.get((int) id).getImageUrl();
		// The tapped city is both kept in AppConfig and stored.
		activity.cityStore.saveCity(activity, AppConfig.cityName, AppConfig.cityCode);
		// 存储用户是否首次使用应用
		SharedPreferences preference = activity.getSharedPreferences("exercise", Context.MODE_PRIVATE);
		// FIRST defaults to true. On the very first choice the flag is cleared and MainActivity is
		// opened. Every later choice only sends a broadcast with action 005 before this screen
		// closes.
		Boolean first = preference.getBoolean("FIRST", true);
		if (first) {
			// commit writes the flag synchronously, so it is already stored when MainActivity
			// starts.
			preference.edit().putBoolean("FIRST", false).commit();
			Intent intent = new Intent(activity, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(intent);
			activity.finish();
		} else {
			Intent intentSend = new Intent();
			intentSend.setAction("005");
			activity.sendBroadcast(intentSend);
			activity.finish();
		}
	}

}
