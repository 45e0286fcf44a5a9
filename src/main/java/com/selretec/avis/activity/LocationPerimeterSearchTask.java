package com.selretec.avis.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selretec.avis.utils.AvisUtils;

/**
 * <code>Runnable</code> performing perimeter search around the user location.
 */
final class LocationPerimeterSearchTask implements Runnable {
	
	// Parent controller
	private SearchActivity activity;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param activity
	 */
	LocationPerimeterSearchTask(SearchActivity activity) {
		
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
		// Same geospatial query as PerimeterSearchTask, with the radius taken from
		// "avis.perimeter" and defaulting to 30.
		String url = AvisUtils.buildGeoUrl(activity.userLocation, preferences.getInt("avis.perimeter", 30));
		// Differs from PerimeterSearchTask only in request code 103, which ArrivalSearchTask
		// shares.
		SearchActivity.handleHttpConnection(activity, url, 103);
		
	}
}
