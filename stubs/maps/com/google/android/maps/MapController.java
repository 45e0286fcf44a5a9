// Stand-in for the Google Maps v1 library's MapController, written for this app
// (members the app calls only, no tiles).
package com.google.android.maps;

/**
 * Moves and zooms one MapView. Changes take effect at once (no animation).
 */
public class MapController {

	static final int MIN_ZOOM = 1;
	static final int MAX_ZOOM = 21;

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.invalidate();
	}

	/**
	 * Sets the zoom level, kept within 1..21, and returns the level set.
	 */
	public int setZoom(int zoomLevel) {
		mapView.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
		mapView.invalidate();
		return mapView.zoom;
	}

	/**
	 * Sets the highest zoom level at which the spans (in microdegrees) fit in the map.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int zoom = MAX_ZOOM;
		while (zoom > MIN_ZOOM
				&& (lonSpanE6 / 1E6 * MapView.pixelsPerDegree(zoom) > mapView.viewWidth()
				|| latSpanE6 / 1E6 * MapView.pixelsPerDegree(zoom) > mapView.viewHeight())) {
			zoom--;
		}
		setZoom(zoom);
	}
}
