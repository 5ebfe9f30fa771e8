/*
 * Stand-in for the Baidu location SDK (not the real SDK): this device has no positioning, so the
 * fix comes from a setting. start() posts one fix to the registered listeners on the main looper,
 * or does nothing when no location is set. The location is, in this order:
 * - the one given to the static setLocation(...) (which also delivers it to every started client);
 * - the system properties drivingassistant.location.lat and .lon (both needed), with the optional
 *   .province, .city, .district and .addr (address text; default province + city + district).
 * There is no default location.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static final String PREFIX = "drivingassistant.location.";
	private static final List<LocationClient> started = new ArrayList<LocationClient>();
	private static BDLocation location;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile boolean isStarted;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * The option is ignored here; the real client uses it, for example for the scan span and
	 * coordinate type.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		synchronized (started) {
			if (!isStarted) {
				isStarted = true;
				started.add(this);
			}
		}
		// Posts one fix per call; the real client can keep reporting, as the option's scan span
		// asks.
		deliver(currentLocation());
	}

	public void stop() {
		synchronized (started) {
			isStarted = false;
			started.remove(this);
		}
	}

	/**
	 * Sets the device location (overriding the system properties) and delivers it to every
	 * started client.
	 */
	public static void setLocation(double latitude, double longitude, String province,
			String city, String district, String addr) {
		BDLocation fix = new BDLocation(latitude, longitude, province, city, district,
				addr != null ? addr : join(province, city, district));
		List<LocationClient> clients;
		synchronized (started) {
			location = fix;
			clients = new ArrayList<LocationClient>(started);
		}
		for (LocationClient client : clients) {
			client.deliver(fix);
		}
	}

	/** Forgets the location set by setLocation; the system properties apply again. */
	public static void clearLocation() {
		synchronized (started) {
			location = null;
		}
	}

	private static BDLocation currentLocation() {
		synchronized (started) {
			if (location != null) {
				return location;
			}
		}
		String lat = System.getProperty(PREFIX + "lat");
		String lon = System.getProperty(PREFIX + "lon");
		if (lat == null || lon == null) {
			return null;
		}
		String province = System.getProperty(PREFIX + "province");
		String city = System.getProperty(PREFIX + "city");
		String district = System.getProperty(PREFIX + "district");
		String addr = System.getProperty(PREFIX + "addr", join(province, city, district));
		return new BDLocation(Double.parseDouble(lat.trim()), Double.parseDouble(lon.trim()),
				province, city, district, addr);
	}

	private static String join(String province, String city, String district) {
		StringBuilder sb = new StringBuilder();
		for (String part : new String[] {province, city, district}) {
			if (part != null) {
				sb.append(part);
			}
		}
		return sb.length() == 0 ? null : sb.toString();
	}

	private void deliver(final BDLocation fix) {
		if (fix == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!isStarted) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(fix);
				}
			}
		});
	}
}
