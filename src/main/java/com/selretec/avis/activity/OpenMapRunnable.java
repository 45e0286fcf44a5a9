/*
 * Runs on the UI thread after stations were found: opens the map with the last location and
 * station list as extras, animates the switch and closes the progress dialog.
 */
package com.selretec.avis.activity;

import android.content.Intent;

import com.avis.android.au.R;

final class OpenMapRunnable implements Runnable {

	private HomeScreen screen;

	OpenMapRunnable(final HomeScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		Intent intent = new Intent(screen, HomeMap.class);
		intent.putExtra("location", screen.lastLocation);
		intent.putExtra("stations", screen.items);
		screen.startActivity(intent);
		screen.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
		screen.progressDialog.dismiss();
	}
}
