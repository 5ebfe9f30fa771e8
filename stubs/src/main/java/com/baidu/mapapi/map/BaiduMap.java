/*
 * Stand-in for the Baidu Map SDK (not the real SDK): nothing is rendered; the map keeps the state
 * the app sets (zoom range, my-location data, map status, info window, markers and the marker
 * click listener). getMapStatus and getLocationData are real SDK getters; getInfoWindow,
 * getMarkers and clickMarker exist only in the stand-in, for tests.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private float maxZoom = 21f;
	private float minZoom = 3f;
	private MyLocationData locationData;
	private MapStatus mapStatus = new MapStatus(null, 12f);
	private InfoWindow infoWindow;
	private final List<Marker> markers = new ArrayList<Marker>();
	private OnMarkerClickListener markerClickListener;

	BaiduMap() {
	}

	/**
	 * Ignored; nothing is drawn, so the map type has no effect here.
	 */
	public void setMapType(int mapType) {
	}

	public void setMaxAndMinZoomLevel(float max, float min) {
		this.maxZoom = max;
		this.minZoom = min;
		setMapStatus(new MapStatusUpdate(null, mapStatus.zoom));
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
		this.locationData = data;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	/** Applies the update at once (no animation), clamping the zoom to the allowed range. */
	public void setMapStatus(MapStatusUpdate update) {
		LatLng target = update.target != null ? update.target : mapStatus.target;
		float zoom = Float.isNaN(update.zoom) ? mapStatus.zoom : update.zoom;
		mapStatus = new MapStatus(target, Math.max(minZoom, Math.min(maxZoom, zoom)));
	}

	public void animateMapStatus(MapStatusUpdate update) {
		// No animation: the status changes at once, where the real map animates to it.
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
	}

	public void hideInfoWindow() {
		this.infoWindow = null;
	}

	/** The info window shown now, or null (stand-in only). */
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		if (overlay instanceof Marker) {
			markers.add((Marker) overlay);
		}
		return overlay;
	}

	/** The markers added so far, in order (stand-in only). */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}

	/** Taps the marker: calls the click listener and returns its answer, false without one (stand-in only). */
	public boolean clickMarker(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}
}
