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
 * <code>LocationListener</code> used to find the user location and start a station search.
 */
final class StationLocationListener implements LocationListener, Runnable {
	
	// Parent controller
	private StationFinderActivity activity;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param activity
	 */
	StationLocationListener(StationFinderActivity activity) {
		
		this.activity = activity;
		
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	final public void run() {
		
		// Use best provider of base criteria
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.NO_REQUIREMENT);
		criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
		// true restricts the choice to enabled providers, so null means none is enabled.
		String provider = activity.locationManager.getBestProvider(criteria, true);
		
		if (provider != null)
			
			// Request updates every minute or 500 metres
			activity.locationManager.requestLocationUpdates(provider, 60000L, 500.0F, this);
		
		else {
			
			// Add debug info and show warning toast
			Log.e("Avis.StationFinderActivity", "No location provider found!!");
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
		
		// No null check: a null location is stored and still starts the search.
		activity.userLocation = location;
		
		if (activity.progressDialog != null)
			activity.progressDialog.setMessage(activity.getText(R.string.http_rec));
		
		// Updates are removed after the first fix, so each run starts at most one search.
		if (activity.locationManager != null)
			activity.locationManager.removeUpdates(this);
		
		// Kick off geospatial search
		new Thread(activity.perimeterSearchTask).start();
		
	}

	/*
	 * (non-Javadoc)
	 * @see android.location.LocationListener#onProviderDisabled(java.lang.String)
	 */
	@Override
	final public void onProviderDisabled(String provider) {
		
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
		
			// Error statuses close the dialog and show a toast. Updates stay registered and
			// AVAILABLE is ignored.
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
