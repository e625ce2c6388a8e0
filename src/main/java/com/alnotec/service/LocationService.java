package com.alnotec.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import com.alnotec.util.AppConfig;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;

/**
 * 定位服务。Each start asks AMap for the position; a fix is kept in AppConfig (latitude,
 * longitude, city) and broadcast: the city on LOCATION_ACTION (extra "city", e.g. "北京市") and
 * the coordinates on mapReceiverAction (extras "Latitude"/"Longitude"). The broadcasts are sticky,
 * so a screen that registers its receiver later still gets the last fix.
 */
public class LocationService extends Service implements AMapLocationListener {

	private LocationManagerProxy locationManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
		}
		locationManager.requestLocationData(LocationProviderProxy.AMapNetwork, 2000, 10, this);
		return START_STICKY;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location == null) {
			return;
		}
		AppConfig.latitude = location.getLatitude();
		AppConfig.longitude = location.getLongitude();
		Intent mapIntent = new Intent(AppConfig.mapReceiverAction);
		mapIntent.putExtra("Latitude", location.getLatitude());
		mapIntent.putExtra("Longitude", location.getLongitude());
		sendStickyBroadcast(mapIntent);
		String city = location.getCity();
		if (city != null) {
			AppConfig.city = city;
			Intent cityIntent = new Intent(AppConfig.LOCATION_ACTION);
			cityIntent.putExtra("city", city);
			sendStickyBroadcast(cityIntent);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onDestroy() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		super.onDestroy();
	}
}
