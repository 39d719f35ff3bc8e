package com.selvono.support;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The host's geocoder for tests (@Config(shadows = DeviceGeocoder.class)). The app's map and
 * location stand-ins make their own Geocoder, so Robolectric's per-instance ShadowGeocoder can't be
 * set from a test; this one answers every Geocoder with the addresses given to place().
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {

	private static final List<Address> places = new ArrayList<Address>();

	/** a place the geocoder knows: its address line, province, city, district and point */
	public static Address place(String line, String province, String city, String district, double lat, double lng) {
		Address a = new Address(Locale.CHINA);
		a.setAddressLine(0, line);
		a.setAdminArea(province);
		a.setLocality(city);
		a.setSubLocality(district);
		a.setFeatureName(line);
		a.setLatitude(lat);
		a.setLongitude(lng);
		synchronized (places) {
			places.add(a);
		}
		return a;
	}

	@Resetter
	public static void reset() {
		synchronized (places) {
			places.clear();
		}
	}

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	/** the known places, nearest first */
	@Implementation
	protected List<Address> getFromLocation(final double lat, final double lng, int max) {
		List<Address> found;
		synchronized (places) {
			found = new ArrayList<Address>(places);
		}
		found.sort((a, b) -> Double.compare(dist(a, lat, lng), dist(b, lat, lng)));
		return new ArrayList<Address>(found.subList(0, Math.min(max, found.size())));
	}

	/** the known places whose address line holds the name's first word */
	@Implementation
	protected List<Address> getFromLocationName(String name, int max) {
		return getFromLocationName(name, max, -90, -180, 90, 180);
	}

	/** as above, inside the given bounds */
	@Implementation
	protected List<Address> getFromLocationName(String name, int max, double south, double west, double north,
			double east) {
		String word = name.trim().split("\\s+")[0];
		List<Address> found = new ArrayList<Address>();
		synchronized (places) {
			for (Address a : places) {
				if (a.getAddressLine(0).contains(word) && a.getLatitude() >= south && a.getLatitude() <= north
						&& a.getLongitude() >= west && a.getLongitude() <= east && found.size() < max) {
					found.add(a);
				}
			}
		}
		return found;
	}

	private static double dist(Address a, double lat, double lng) {
		return Math.hypot(a.getLatitude() - lat, a.getLongitude() - lng);
	}
}
