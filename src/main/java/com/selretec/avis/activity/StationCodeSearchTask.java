package com.selretec.avis.activity;

import com.selretec.avis.utils.AvisUtils;

/**
 * <code>Runnable</code> responsible for lookup on station code.
 */
final class StationCodeSearchTask implements Runnable {
	
	// Controller
	private StationFinderActivity activity;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param activity
	 */
	StationCodeSearchTask(StationFinderActivity activity) {
		
		this.activity = activity;
		
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	final public void run() {
		
		// station must be set. Code 101 is the same one the text and perimeter station searches
		// use.
		StationFinderActivity.executeSearch(activity, AvisUtils.buildStationUrl(activity.station.getName()), 101);
		
	}
}
