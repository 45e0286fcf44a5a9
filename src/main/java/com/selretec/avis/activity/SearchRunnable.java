package com.selretec.avis.activity;

/**
 * <code>Runnable</code> that refreshes the station overlays and lists of the parent controller.
 */
final class SearchRunnable implements Runnable {
	
	// Call the parent controller
	private StationListFetchTask controller;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param controller
	 */
	SearchRunnable(StationListFetchTask controller) {
		
		this.controller = controller;
		
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	final public void run() {
		
		// Overlays are refreshed first, then the station lists. Both calls go through the
		// controller's activity.
		controller.activity.refreshStationOverlays();
		controller.activity.loadStationLists();
		
	}
}
