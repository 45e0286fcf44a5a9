/*
 * Asks the location manager for the best enabled provider with no accuracy or power requirement,
 * and subscribes the home screen to its updates. If no provider is enabled, it reports an error
 * and closes the progress dialog.
 */
package com.selretec.avis.activity;

import android.location.Criteria;
import android.util.Log;

import com.avis.android.au.R;
import com.selretec.avis.utils.AvisUtils;

final class LocationStarter implements Runnable {

	private HomeScreen screen;

	LocationStarter(final HomeScreen screen) {
		this.screen = screen;
	}

	public void run() {
// get best provider for location updates
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.NO_REQUIREMENT);
		criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);

		// true limits the choice to enabled providers, so having none enabled yields null.
		String provider = screen.locationManager.getBestProvider(criteria, true);
		if (provider != null) {
// start location updates search
			screen.locationManager.requestLocationUpdates(provider, 60000, 500, screen);
		} else {
// report no provider found
			Log.e("Rental.HomeScreen", "No location provider found!!");
			AvisUtils.showErrorDialogOnUiThread(screen, R.string.loc_err);
			screen.progressDialog.dismiss();
		}
	}
}
