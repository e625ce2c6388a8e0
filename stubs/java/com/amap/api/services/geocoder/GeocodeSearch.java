// Stand-in for the AMap search SDK: the AMap search server can't be had and the stand-in holds no
// map data, so every search succeeds (rCode 0) and finds nothing: no match for an address, no
// address at a point. Answers are posted to the main thread.
package com.amap.api.services.geocoder;

import java.util.ArrayList;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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

	public void getFromLocationAsyn(RegeocodeQuery query) {
		main.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(null)), 0);
				}
			}
		});
	}

	public void getFromLocationNameAsyn(GeocodeQuery query) {
		main.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGeocodeSearched(new GeocodeResult(new ArrayList<GeocodeAddress>()), 0);
				}
			}
		});
	}
}
