// Stand-in for the AMap map SDK: how a new marker looks and where it stands.
package com.amap.api.maps.model;

public final class MarkerOptions {

	float anchorU = 0.5f;
	float anchorV = 1f;
	LatLng position;
	BitmapDescriptor icon;

	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public MarkerOptions position(LatLng latLng) {
		position = latLng;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor descriptor) {
		icon = descriptor;
		return this;
	}
}
