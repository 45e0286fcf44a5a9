// Stand-in for the Google Maps v1 library's Overlay, written for this app
// (members the app calls only, no tiles).
package com.google.android.maps;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Something drawn over a MapView that may take its touches and taps. By default it draws nothing
 * and takes nothing.
 */
public abstract class Overlay {

	/**
	 * Called twice per frame, first with shadow true, then with shadow false.
	 */
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/**
	 * Every touch event on the map; true consumes it.
	 */
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		return false;
	}

	/**
	 * A tap on the map at point p; true consumes it.
	 */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
