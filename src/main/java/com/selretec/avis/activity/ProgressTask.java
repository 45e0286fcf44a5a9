package com.selretec.avis.activity;

import com.avis.android.au.R;
import com.selretec.avis.components.AnimatedProgressDialog;

/**
 * <code>Runnable</code> performing progress dialog UI call.
 */
final class ProgressTask implements Runnable {
	
	// Parent controller
	private AvisListActivity activity;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param activity
	 */
	ProgressTask(AvisListActivity activity) {
		
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	final public void run() {
		
		// The dialog is shown and stored before nearbyStationsTask starts on a new thread.
		activity.progressDialog = AnimatedProgressDialog.show(activity, activity.getText(R.string.http_rec));
		new Thread(activity.nearbyStationsTask).start();
	}
}
