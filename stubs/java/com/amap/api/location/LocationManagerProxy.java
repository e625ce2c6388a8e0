// Stand-in for the AMap location SDK: there is no GPS or network positioning here. The device
// position is what `location` holds (set by tests; none by default); a request answers it once,
// on the main thread, when there is one.
package com.amap.api.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {

	/** The device position (tests only); null = unknown. */
	static AMapLocation location;

	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/** The device position, or null when there is none. */
	public AMapLocation getLastKnownLocation(String provider) {
		return location;
	}

	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		listeners.add(listener);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				AMapLocation fix = location;
				if (fix != null && listeners.contains(listener)) {
					listener.onLocationChanged(fix);
				}
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void destroy() {
		listeners.clear();
	}
}
