package com.selretec.avis.activity;

import android.view.Gravity;
import android.widget.Toast;

import com.avis.android.au.R;

/**
 * <code>Runnable</code> notifying the user no match was found for location search.
 */
final class StationNoMatchToastRunnable implements Runnable {
	
	// Parent controller
	private StationFinderActivity activity;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param activity
	 */
	StationNoMatchToastRunnable(StationFinderActivity activity) {
		
		this.activity = activity;
		
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		
		// Shows a Toast, so this must run on the UI thread. The message is centred and shown for
		// the long duration.
		Toast toast = Toast.makeText(activity, activity.getText(R.string.http_err_nomatch), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	} 

}
