package com.selretec.avis.activity;

import android.content.Intent;

import com.selretec.avis.utils.AvisUtils;

import java.util.ArrayList;

/**
 * <code>Runnable</code> that is responsible for opening the list selection screen.
 */
final class StationListLauncherTask implements Runnable {
	
	// Call the parent controller
	private StationFinderActivity activity;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param activity
	 */
	StationListLauncherTask(StationFinderActivity activity) {
		
		this.activity = activity;
		
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	final public void run() {
		
		// Cleared before either branch runs, so no earlier position stays set for the list
		// request.
		activity.userLocation = null;
		ArrayList listItems = AvisApplication.loadCountryList();
		
		// An empty cached list counts as missing and triggers a web request through
		// executeSearch.
		if (listItems != null && listItems.size() > 0) {
			
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
			
			Intent intent = new Intent(activity, AvisListActivity.class);
			// Code 100 goes both into the extra and into the result request, so change both
			// together.
			intent.putExtra("requestCode", 100);
			intent.putExtra("listItems", listItems);
			activity.startActivityForResult(intent, 100);
		}
		else {
			
			StationFinderActivity.executeSearch(activity, AvisUtils.buildCountriesUrl(), 100);
		}
	}
}
