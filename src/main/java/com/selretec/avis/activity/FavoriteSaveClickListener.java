package com.selretec.avis.activity;

import android.view.View;

/**
 * On click listener to add selected station to favourites.
 */
final class FavoriteSaveClickListener implements View.OnClickListener {

	// Parent activity needed for syncing
	private StationFinderActivity activity;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param activity
	 */
	FavoriteSaveClickListener(StationFinderActivity activity) {
		
		this.activity = activity;
		
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		
		// Passes false. StationSearchButtonListener passes true for the same station when
		// addFavorite is set.
		StationFinderActivity.saveFavorite(activity, activity.station, false);
		
	}
}
