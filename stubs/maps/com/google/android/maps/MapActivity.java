// Stand-in for the Google Maps v1 library's MapActivity, written for this app
// (members the app calls only, no tiles).
package com.google.android.maps;

import android.app.Activity;

/**
 * An Activity that hosts a MapView.
 */
public abstract class MapActivity extends Activity {

	/**
	 * Whether the screen shows a route; every screen of the app answers false.
	 */
	protected abstract boolean isRouteDisplayed();
}
