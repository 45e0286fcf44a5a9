package com.selretec.avis.activity;

import android.content.Intent;
import android.view.View;

/**
 * On Click listener that updates the favorite or opens the search screen for the selected station.
 */
final class StationSearchButtonListener implements View.OnClickListener {

	// Parent controller
	private StationFinderActivity activity;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param activity
	 */
	StationSearchButtonListener(StationFinderActivity activity) {
		
		this.activity = activity;
		
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		
		// addFavorite switches this button between saving the favourite and opening
		// SearchActivity.
		if (activity.addFavorite)
			StationFinderActivity.saveFavorite(activity, activity.station, true);
		else {
			
			Intent intent = new Intent(activity, SearchActivity.class);
			intent.putExtra("station", activity.station);
			intent.putExtra("requestCode", 104);
			// Started with startActivity, so 104 only travels as an extra and no result comes back
			// here.
			activity.startActivity(intent);
		}
	}
}
