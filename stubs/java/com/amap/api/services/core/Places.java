// Stand-in for the data of the AMap search server: the places that the search stand-ins
// (Inputtips, GeocodeSearch) search. They come from com/amap/api/services/places.json on the class
// path (name, address, district, city, latitude, longitude): the seeded venues and a few districts.
package com.amap.api.services.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Places {

	private static List<JSONObject> all;

	private Places() {
	}

	private static synchronized List<JSONObject> all() {
		if (all == null) {
			all = new ArrayList<JSONObject>();
			try (InputStream in = Places.class.getResourceAsStream("/com/amap/api/services/places.json")) {
				JSONArray a = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
				for (int i = 0; i < a.length(); i++) {
					all.add(a.getJSONObject(i));
				}
			} catch (IOException | JSONException e) {
				throw new IllegalStateException("places.json", e);
			}
		}
		return all;
	}

	/** The places whose name or address holds the text, those named or addressed exactly so first. */
	public static List<JSONObject> find(String text) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		String t = text == null ? "" : text.trim();
		int exact = 0;
		for (JSONObject p : t.length() == 0 ? new ArrayList<JSONObject>() : all()) {
			if (p.optString("name").equals(t) || p.optString("address").equals(t)) {
				found.add(exact++, p);
			} else if (p.optString("name").contains(t) || p.optString("address").contains(t)) {
				found.add(p);
			}
		}
		return found;
	}

	/** The place nearest the point. */
	public static JSONObject nearest(LatLonPoint point) {
		JSONObject best = null;
		double bestDistance = Double.MAX_VALUE;
		for (JSONObject p : all()) {
			double dLat = p.optDouble("latitude") - point.getLatitude();
			double dLon = (p.optDouble("longitude") - point.getLongitude()) * Math.cos(Math.toRadians(point.getLatitude()));
			if (dLat * dLat + dLon * dLon < bestDistance) {
				bestDistance = dLat * dLat + dLon * dLon;
				best = p;
			}
		}
		return best;
	}
}
