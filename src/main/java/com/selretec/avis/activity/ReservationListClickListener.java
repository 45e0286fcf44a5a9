/*
 * Home screen click handler that opens the reservation list activity, passing no extras.
 */
package com.selretec.avis.activity;

import android.content.Intent;
import android.view.View;

final class ReservationListClickListener implements View.OnClickListener {

	private HomeScreen screen;

	ReservationListClickListener(final HomeScreen screen) {
		this.screen = screen;
	}

	public final void onClick(final View v) {
		Intent resIntent = new Intent(screen, ReservationListActivity.class);
		screen.startActivity(resIntent);
	}
}
