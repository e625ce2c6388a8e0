// Stand-in for the AMap map SDK: a marker on the map. Its info window is the view the map's
// InfoWindowAdapter makes, shown inside the MapView.
package com.amap.api.maps.model;

public final class Marker {

	/** Shows and hides info windows; set by the map that holds the marker. */
	public interface Host {
		boolean showInfoWindow(Marker marker);

		void hideInfoWindow(Marker marker);
	}

	private final Host host;
	private LatLng position;
	private String title;
	private String snippet;
	private boolean infoWindowShown;

	public Marker(Host host, MarkerOptions options) {
		this.host = host;
		this.position = options.position;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng latLng) {
		position = latLng;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public void showInfoWindow() {
		infoWindowShown = host.showInfoWindow(this);
	}

	public void hideInfoWindow() {
		host.hideInfoWindow(this);
		infoWindowShown = false;
	}
}
