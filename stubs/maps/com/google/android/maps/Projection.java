// Stand-in for the Google Maps v1 library's Projection, written for this app
// (members the app calls only, no tiles).
package com.google.android.maps;

import android.graphics.Point;

/**
 * Converts between points on the earth and pixels of a MapView, for its current centre and zoom.
 */
public interface Projection {

	/**
	 * The pixel of the point, relative to the map's top-left corner. A new Point is made when out
	 * is null.
	 */
	Point toPixels(GeoPoint in, Point out);

	/**
	 * The point on the earth at the pixel (x, y) of the map.
	 */
	GeoPoint fromPixels(int x, int y);
}
