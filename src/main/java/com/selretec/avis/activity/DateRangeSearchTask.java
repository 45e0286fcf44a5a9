package com.selretec.avis.activity;

import com.selretec.avis.utils.AvisUtils;

/**
 * <code>Runnable</code> responsible for collecting final offer directions.
 */
final class DateRangeSearchTask implements Runnable {
	
	// Controller instance
	private SearchActivity activity;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param activity
	 */
	DateRangeSearchTask(SearchActivity activity) {
		
		this.activity = activity;
		
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	final public void run() {
		
		// Does nothing unless both stations are chosen. No message is shown when one is missing.
		if (activity.departureStation != null && activity.arrivalStation != null) {
			
			// Pre-processing before the offer request
			SearchActivity.markSearchInProgress(activity);
			// Both calendars are read after markSearchInProgress returns. The offer request uses code
			// 104.
			SearchActivity.handleHttpConnection(activity, 
					AvisUtils.buildOfferUrl(activity.departureStation.getName(), 
							activity.arrivalStation.getName(), 
							activity.departureCalendar.getTime(), 
							activity.arrivalCalendar.getTime()), 
							104);
			
		}
		
	}
	
}
