package com.selretec.avis.activity;

import android.content.Intent;

import com.selretec.avis.utils.AvisUtils;

import java.util.ArrayList;

/**
 * <code>Runnable</code> that launches AvisListActivity with the cached list, or requests the list from the web service.
 */
final class DepartureListLauncherTask implements Runnable {
	
	// Parent controller
	private SearchActivity activity;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param activity
	 */
	DepartureListLauncherTask(SearchActivity activity) {
		
		this.activity = activity;
		
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	final public void run() {
		
		// Cleared before either branch runs, so no earlier position stays set while the country
		// list is shown or fetched.
		activity.userLocation = null;
		ArrayList listItems = AvisApplication.loadCountryList();
		
		// An empty cached list counts as missing and triggers a web request. ArrivalListLauncherTask
		// treats an empty list as usable.
		if (listItems != null && listItems.size() > 0) {
			
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
			
			Intent intent = new Intent(activity, AvisListActivity.class);
			intent.putExtra("requestCode", 100);
			intent.putExtra("listItems", listItems);
			// Code 100 goes both into the extra and into the result request, so change both
			// together.
			activity.startActivityForResult(intent, 100);
		}
		else {
			
			SearchActivity.handleHttpConnection(activity, AvisUtils.buildCountriesUrl(), 100);
		}
	}
}
