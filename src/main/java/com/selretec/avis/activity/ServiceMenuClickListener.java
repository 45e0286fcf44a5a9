/*
 * Opens the service menu. If the home screen already holds its options menu, the service item is
 * triggered there; otherwise a separate service dialog is shown.
 */
package com.selretec.avis.activity;

import android.util.Log;
import android.view.View;

import com.avis.android.au.R;

final class ServiceMenuClickListener implements View.OnClickListener {

	private HomeScreen screen;

	ServiceMenuClickListener(final HomeScreen screen) {
		this.screen = screen;
	}

	public final void onClick(final View v) {
		Log.i("Rental.HomeScreen", "onClick service menu");
		screen.openOptionsMenu();
		if(screen.optionsMenu != null) {
			screen.optionsMenu.performIdentifierAction(R.id.menu_service, 0);
		} else {
			HomeScreen.showServiceDialog(screen);
		}
	}
}
