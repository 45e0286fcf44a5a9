package com.selretec.avis.activity;

import android.widget.EditText;

import com.avis.android.au.R;
import com.selretec.avis.utils.AvisUtils;

/**
 * <code>Runnable</code> that is spawned on departure search text select.
 */
final class DepartureSearchTask implements Runnable {
	
	// Call the parent controller
	private StationFinderActivity activity;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param activity
	 */
	DepartureSearchTask(StationFinderActivity activity) {
		
		this.activity = activity;
		
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	final public void run() {
		
		// Clear out user location when doing text search
		activity.userLocation = null;
		
		// Get text from user input field
		EditText departureField = (EditText) activity.findViewById(R.id.dep_field);
		// The text is neither trimmed nor checked, so an empty field still produces a request.
		String text = departureField.getText().toString();
		
		// Launch search activity with appropriate URL
		String url = AvisUtils.buildTextSearchUrl(text);
		// Code 101, shared with StationPerimeterSearchTask and StationCodeSearchTask.
		StationFinderActivity.executeSearch(activity, url, 101);
	}
}
