package com.selretec.avis.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selretec.avis.utils.AvisUtils;

/**
 * <code>Runnable</code> performing perimeter search for stations around the user location.
 */
final class StationPerimeterSearchTask implements Runnable {
	
	// Parent activity
	private StationFinderActivity activity;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param activity
	 */
	StationPerimeterSearchTask(StationFinderActivity activity) {
		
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
		// passed as is, so it must be set before this runs.
		String url = AvisUtils.buildGeoUrl(activity.userLocation, preferences.getInt("avis.perimeter", 30));
		StationFinderActivity.executeSearch(activity, url, 101);
		
	}
}
