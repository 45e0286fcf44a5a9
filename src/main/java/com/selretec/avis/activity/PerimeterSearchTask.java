package com.selretec.avis.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selretec.avis.utils.AvisUtils;

/**
 * <code>Runnable</code> performing perimeter search around the user location.
 */
final class PerimeterSearchTask implements Runnable {
	
	// Parent activity
	private SearchActivity activity;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param activity
	 */
	PerimeterSearchTask(SearchActivity activity) {
		
		this.activity = activity;
		
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	final public void run() {
		
		// Check preferences and construct appropriate geospatial search request
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		// The radius comes from "avis.perimeter", defaulting to 30 when unset. userLocation is
		// passed as is, so it must be set first.
		String url = AvisUtils.buildGeoUrl(activity.userLocation, preferences.getInt("avis.perimeter", 30));
		// Code 101 here. LocationPerimeterSearchTask sends the same query with 103.
		SearchActivity.handleHttpConnection(activity, url, 101);
		
	}
}
