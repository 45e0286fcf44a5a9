package com.selretec.avis.activity;

import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

import com.avis.android.au.R;
import com.selretec.avis.utils.AvisUtils;

/**
 * <code>LocationListener</code> used to find the user location and start a geospatial search.
 */
final class SearchLocationListener implements LocationListener, Runnable {
	
	// Parent controller
	private SearchActivity activity;
	
	// Use departure task
	private final boolean forDeparture;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param activity
	 * @param forDeparture
	 */
	SearchLocationListener(SearchActivity activity, boolean forDeparture) {
		
		this.activity = activity;
		// Decides which task starts after the first fix: departurePositionTask when true, otherwise
		// arrivalPositionTask.
		this.forDeparture = forDeparture;
		
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	final public void run() {
		
		// Use best provider of base criteria
		Criteria criteria = new Criteria();
		// With no accuracy or power requirement, any enabled provider can be chosen.
		criteria.setAccuracy(Criteria.NO_REQUIREMENT);
		criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
		// true restricts the choice to enabled providers, so null means none is enabled.
		String provider = activity.locationManager.getBestProvider(criteria, true);
		
		if (provider != null)
			
			// Request updates every minute or 500 metres
			activity.locationManager.requestLocationUpdates(provider, 60000L, 500.0F, this);
		
		else {
			
			// Add debug info and show warning toast
			Log.e("Avis.SearchActivity", "No location provider found!!");
			
			// The dialog is dismissed only on failure paths. On success it stays open while the
			// search thread runs.
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
			
			AvisUtils.showToast(activity, R.string.loc_err);
		}
		
	}	
	
	/*
	 * (non-Javadoc)
	 * 
	 * Perform search query for closest station.
	 * 
	 * @see android.location.LocationListener#onLocationChanged(android.location.Location)
	 */
	@Override
	final public void onLocationChanged(Location location) {
		
		// A null location is ignored and updates keep running.
		if (location != null) {
			
			activity.userLocation = location;
			
			if (activity.progressDialog != null)
				activity.progressDialog.setMessage(activity.getText(R.string.http_rec));
			
			// Updates are removed after the first fix, so each run starts at most one search. The
			// search runs on a new thread.
			if (activity.locationManager != null)
				activity.locationManager.removeUpdates(this);
			
			// Kick off geospatial search
			new Thread(forDeparture ? activity.departurePositionTask : activity.arrivalPositionTask).start();
		}
		
	}

	/*
	 * (non-Javadoc)
	 * @see android.location.LocationListener#onProviderDisabled(java.lang.String)
	 */
	@Override
	final public void onProviderDisabled(String provider) {
		
		// Only dismisses and warns. Updates stay registered in case the provider returns.
		if (activity.progressDialog != null)
			activity.progressDialog.dismiss();
		
		AvisUtils.showToast(activity, R.string.loc_err_notavail);
	}

	/*
	 * (non-Javadoc)
	 * @see android.location.LocationListener#onProviderEnabled(java.lang.String)
	 */
	@Override
	final public void onProviderEnabled(String provider) {
		
		// Location request already spawned
		
	}

	/*
	 * (non-Javadoc)
	 * @see android.location.LocationListener#onStatusChanged(java.lang.String, int, android.os.Bundle)
	 */
	@Override
	final public void onStatusChanged(String provider, int status, Bundle extras) {
		
		// Handle further error states
		switch (status) {
		
			// Both error statuses close the dialog but leave updates registered. AVAILABLE falls
			// to default and is ignored.
			case LocationProvider.OUT_OF_SERVICE:
				if (activity.progressDialog != null)
					activity.progressDialog.dismiss();
				
				AvisUtils.showToast(activity, R.string.loc_err_notavail);
				break;
				
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				if (activity.progressDialog != null)
					activity.progressDialog.dismiss();
				
				AvisUtils.showToast(activity, R.string.loc_err_invalid);
				break;
			
			default:
				break;
		}
	}
}
