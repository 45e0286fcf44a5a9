package com.selretec.avis.activity;

import android.view.Gravity;
import android.widget.Toast;

import com.avis.android.au.R;

/**
 * <code>Runnable</code> that sends a toast notification in the UI thread.
 */
final class ToastRunnable implements Runnable {
	
	// Parent controller
	private SearchActivity activity;
	
	// The flag as it was when the empty result came in; the worker clears it before this runs.
	private final boolean searchInProgress;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param activity
	 */
	ToastRunnable(SearchActivity activity) {
		
		this.activity = activity;
		this.searchInProgress = activity.searchInProgress;
		
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	final public void run() {
		
		// The message depends on searchInProgress. Because this shows a Toast, it has to run on
		// the UI thread.
		Toast toast = Toast.makeText(activity, 
				activity.getText(searchInProgress ? R.string.http_err_timeInvalid : R.string.http_err_nomatch),
				Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
