package com.selretec.avis.activity;

import android.view.View;

import com.avis.android.au.R;
import com.selretec.avis.database.AvisDatabase;

/**
 * <code>Runnable</code> that syncs UI buttons with reference to new selected station.
 */
final class ButtonStateUpdater implements Runnable {

	// Parent controller
	private StationFinderActivity activity;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param activity
	 */
	ButtonStateUpdater(StationFinderActivity activity) {
		
		this.activity = activity;
		
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		
		activity.findViewById(R.id.search_button).setEnabled(true);
		
		AvisDatabase adb = new AvisDatabase(activity);
		// station must be non-null here. A station already saved as a favourite hides the add
		// button instead of disabling it.
		if ( adb.isFavorite(activity.station.getName()) )
			activity.findViewById(R.id.cmd_button).setVisibility(View.GONE);
		else {
			activity.findViewById(R.id.cmd_button).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.cmd_button).setEnabled(true);
		}
		// The database is opened on every run and closed before the details are updated.
		adb.close();
		
		StationFinderActivity.displayDetails(activity, activity.details);
	}
	
}
