// Stand-in for the AMap map SDK: where the map looks (centre, zoom, rotation).
package com.amap.api.maps.model;

public final class CameraPosition {

	public final LatLng target;
	public final float zoom;
	public final float bearing;

	public CameraPosition(LatLng target, float zoom, float bearing) {
		this.target = target;
		this.zoom = zoom;
		this.bearing = bearing;
	}
}
