/*
 * Starts a location search from the home screen: shows a progress dialog, then starts a
 * LocationThread, which posts the screen's startRunnable to its handler.
 */
package com.selretec.avis.activity;

import android.view.View;

import com.avis.android.au.R;
import com.selretec.avis.components.AnimatedProgressDialog;

final class LocationClickListener implements View.OnClickListener {

	final HomeScreen screen;

	LocationClickListener(final HomeScreen screen) {
		this.screen = screen;
	}

	public final void onClick(final View v) {
		screen.progressDialog = AnimatedProgressDialog.show(screen, screen.getText(R.string.loc_working));
		new LocationThread(this).start();
	}
}
