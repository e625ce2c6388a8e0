// Stand-in for the AMap map SDK: the map of a MapView, without tiles. It keeps the camera (which
// starts at the device's position when the location stand-in has one), the
// markers and the "my location" layer; a tap on the MapView is a map click at the point under it;
// info windows are shown as child views of the MapView; a screenshot is the MapView drawn into a bitmap.
package com.amap.api.maps;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public final class AMap implements Marker.Host {

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMapScreenShotListener {
		void onMapScreenShot(Bitmap bitmap);
	}

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private LatLng target;
	private float zoom = 10f;
	private float myLocationRotateAngle;
	private int myLocationType;
	private InfoWindowAdapter infoWindowAdapter;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	/** The "my location" dot, as the location source reports it. */
	Location myLocation;
	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
		public void onLocationChanged(Location location) {
			myLocation = location;
		}
	};

	AMap(MapView view) {
		this.view = view;
		AMapLocation fix = LocationManagerProxy.getInstance(view.getContext()).getLastKnownLocation(LocationProviderProxy.AMapNetwork);
		if (fix != null) {
			target = new LatLng(fix.getLatitude(), fix.getLongitude());
		}
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public CameraPosition getCameraPosition() {
		return new CameraPosition(target, zoom, 0f);
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		for (Marker marker : new ArrayList<Marker>(markers)) {
			marker.hideInfoWindow();
		}
		markers.clear();
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	/** Enabling activates the location source once the map is up (posted, as the map loads). */
	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		if (enabled) {
			main.post(new Runnable() {
				public void run() {
					if (myLocationEnabled && locationSource != null) {
						locationSource.activate(myLocationListener);
					}
				}
			});
		} else if (locationSource != null) {
			locationSource.deactivate();
		}
	}

	/** A tap dx, dy pixels from the view's centre: the point there (256 px tiles, zoom 0 = whole world). */
	void tap(float dx, float dy) {
		if (mapClickListener != null) {
			double degreesPerPixel = 360 / (256 * Math.pow(2, zoom));
			double lat = target == null ? 0 : target.latitude;
			double lng = target == null ? 0 : target.longitude;
			mapClickListener.onMapClick(new LatLng(lat - dy * degreesPerPixel, lng + dx * degreesPerPixel));
		}
	}

	public void setMyLocationRotateAngle(float angle) {
		myLocationRotateAngle = angle;
	}

	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	public void getMapScreenShot(final OnMapScreenShotListener listener) {
		main.post(new Runnable() {
			public void run() {
				Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
						Bitmap.Config.ARGB_8888);
				view.draw(new Canvas(bitmap));
				listener.onMapScreenShot(bitmap);
			}
		});
	}

	public boolean showInfoWindow(Marker marker) {
		View window = null;
		if (infoWindowAdapter != null) {
			window = infoWindowAdapter.getInfoWindow(marker);
			if (window == null) {
				window = infoWindowAdapter.getInfoContents(marker);
			}
		}
		if (window == null) {
			TextView text = new TextView(view.getContext());
			text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
			window = text;
		}
		hideInfoWindow(marker);
		window.setTag(marker);
		view.addView(window);
		return true;
	}

	public void hideInfoWindow(Marker marker) {
		for (int i = view.getChildCount() - 1; i >= 0; i--) {
			if (view.getChildAt(i).getTag() == marker) {
				view.removeViewAt(i);
			}
		}
	}
}
