// Stand-in for the AMap location SDK: a position fix.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}

	/** The fix's city, e.g. "北京市": the "city" entry of the extras (set by tests); null = unknown. */
	public String getCity() {
		return getExtras() != null ? getExtras().getString("city") : null;
	}
}
