package com.selretec.avis.activity;

import android.view.View;

/**
 * On click listener for the clear button.
 */
final class ClearStationClickListener implements View.OnClickListener {

	// Call the parent controller
	private StationFinderActivity activity;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param activity
	 */
	ClearStationClickListener(StationFinderActivity activity) {
		
		this.activity = activity;
		
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		
		// Only clears the selected station. No new request is started.
		activity.clearStation();
		
	}
}
