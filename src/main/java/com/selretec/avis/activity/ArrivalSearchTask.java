package com.selretec.avis.activity;

import android.widget.EditText;

import com.avis.android.au.R;
import com.selretec.avis.utils.AvisUtils;

/**
 * <code>Runnable</code> that is spawned on arrival search text select.
 */
final class ArrivalSearchTask implements Runnable {
	
	// Call the parent controller
	private SearchActivity activity;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param activity
	 */
	ArrivalSearchTask(SearchActivity activity) {
		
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
		EditText arrivalField = (EditText) activity.findViewById(R.id.arr_field);
		// The text is neither trimmed nor checked, so an empty field still produces a request.
		String text = arrivalField.getText().toString();
		
		// Launch search activity with appropriate URL
		String url = AvisUtils.buildTextSearchUrl(text);
		// Code 103, which LocationPerimeterSearchTask also uses.
		SearchActivity.handleHttpConnection(activity, url, 103);
	}
}
