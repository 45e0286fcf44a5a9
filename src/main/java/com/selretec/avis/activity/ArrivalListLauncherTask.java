package com.selretec.avis.activity;

import android.content.Intent;

import com.selretec.avis.utils.AvisUtils;

import java.util.ArrayList;

/**
 * <code>Runnable</code> that is responsible for launching the list selection screen.
 */
final class ArrivalListLauncherTask implements Runnable {
	
	// Call the parent controller
	private SearchActivity activity;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param activity
	 */
	ArrivalListLauncherTask(SearchActivity activity) {
		
		this.activity = activity;
		
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	final public void run() {
		
		activity.userLocation = null;
		ArrayList listItems = AvisApplication.loadCountryList();
		
		// Only null triggers the web request. An empty cached list still opens the list screen,
		// unlike DepartureListLauncherTask.
		if (listItems != null) {
			
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
			
			Intent intent = new Intent(activity, AvisListActivity.class);
			// 102 is used as the extra, as the result code, and for the fallback request below.
			intent.putExtra("requestCode", 102);
			intent.putExtra("listItems", listItems);
			activity.startActivityForResult(intent, 102);
		}
		else {
			
			SearchActivity.handleHttpConnection(activity, AvisUtils.buildCountriesUrl(), 102);
		}
	}
}
