package com.selretec.avis.activity;

import android.view.Gravity;
import android.widget.Toast;

import com.avis.android.au.R;

/**
 * <code>Runnable</code> notifying the user no match was found for station search.
 */
final class StationListNoMatchToastTask implements Runnable {

	// Parent search class
	private StationListFetchTask controller;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param controller
	 */
	StationListNoMatchToastTask(StationListFetchTask controller) {
		
		this.controller = controller;
		
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	final public void run() {
		
		// Shows a Toast, so this must run on the UI thread. The context is the controller's
		// activity.
		Toast toast = Toast.makeText(controller.activity, controller.activity.getText(R.string.http_err_nomatch), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		
	} 

}
