// Stand-in for the AMap search SDK: the AMap search server can't be had, so the stand-in searches
// a few places (core.Places). Every search succeeds (rCode 0): an address or a name finds the
// points of the places that it names (the city is not used), a point finds the address of the
// place nearest to it. Answers are posted to the main thread.
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import org.json.JSONObject;

public class GeocodeSearch {

	public static final String AMAP = "autonavi";

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		final String address = Places.nearest(query.point).optString("address");
		main.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(address)), 0);
				}
			}
		});
	}

	public void getFromLocationNameAsyn(GeocodeQuery query) {
		final List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
		for (JSONObject place : Places.find(query.locationName)) {
			found.add(new GeocodeAddress(new LatLonPoint(place.optDouble("latitude"), place.optDouble("longitude"))));
		}
		main.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGeocodeSearched(new GeocodeResult(found), 0);
				}
			}
		});
	}
}
