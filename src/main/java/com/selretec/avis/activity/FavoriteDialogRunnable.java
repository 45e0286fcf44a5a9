package com.selretec.avis.activity;

import android.app.AlertDialog;

import com.avis.android.au.R;

/**
 * <code>Runnable</code> used to show user when a favorite has been added.
 */
final class FavoriteDialogRunnable implements Runnable {
	
	// Parent activity
	private StationFinderActivity activity;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param activity
	 */
	FavoriteDialogRunnable(StationFinderActivity activity) {
		
		this.activity = activity;
		
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		
	    // Builds and shows a dialog, so this must run on the UI thread.
	    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.fav_add));
        builder.setIcon(android.R.drawable.ic_dialog_info);
        // Not cancelable, so back presses and outside taps do nothing. Only OK closes it, through
        // DismissClickListener.
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(android.R.string.ok), new DismissClickListener());
        builder.create().show();
	}
}
