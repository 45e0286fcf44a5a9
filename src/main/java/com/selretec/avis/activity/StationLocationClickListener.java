package com.selretec.avis.activity;

import android.view.View;

import com.avis.android.au.R;
import com.selretec.avis.components.AnimatedProgressDialog;

/**
 * On Click listener for location search button.
 */
final class StationLocationClickListener implements View.OnClickListener {

	// Parent controller
	private StationFinderActivity activity;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param activity
	 */
	StationLocationClickListener(StationFinderActivity activity) {
		
		this.activity = activity;
		
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		
		activity.progressDialog = AnimatedProgressDialog.show(activity, activity.getText(R.string.http_rec));
		// Posted to the handler rather than run on a new thread, because requestLocationUpdates
		// delivers its callbacks on the calling thread's Looper.
		activity.handler.post(new StationLocationListener(activity));
		
	}
}
