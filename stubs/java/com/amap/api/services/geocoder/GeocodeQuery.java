// Stand-in for the AMap search SDK: address search query (address, city).
package com.amap.api.services.geocoder;

public class GeocodeQuery {

	final String locationName;
	final String city;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
		this.city = city;
	}
}
