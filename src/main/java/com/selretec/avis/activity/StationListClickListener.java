package com.selretec.avis.activity;

import android.view.View;

import com.avis.android.au.R;
import com.selretec.avis.components.AnimatedProgressDialog;

/**
 * On Click listener that shows progress and starts the station request.
 */
final class StationListClickListener implements View.OnClickListener {

	// Parent controller
	private StationFinderActivity activity;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param activity
	 */
	StationListClickListener(StationFinderActivity activity) {
		
		this.activity = activity;
		
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		
		// The dialog is assigned on the UI thread before listTask starts on a background
		// thread.
		activity.progressDialog = AnimatedProgressDialog.show(activity, activity.getText(R.string.http_rec));
		new Thread(activity.listTask).start();
	}
}
