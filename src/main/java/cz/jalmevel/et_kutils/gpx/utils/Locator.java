package cz.jalmevel.et_kutils.gpx.utils;

import android.location.Location;

public class Locator {

	/** Location of the given coordinates (longitude first), null when one is missing. */
	public static Location location(Double longitude, Double latitude) {
		if (longitude == null || latitude == null) return null;
		// The provider name is only a label here.
		Location location = new Location("gpx");
		location.setLongitude(longitude);
		location.setLatitude(latitude);
		return location;
	}

	/** Distance in metres. */
	public static float distance(Location from, Location to) {
		// Both locations must be non-null; location() returns null when a coordinate is missing.
		return from.distanceTo(to);
	}
}
