package com.selretec.avis.activity;

import android.content.Intent;
import android.view.View;

final class NewSearchClickListener implements View.OnClickListener {

	private HomeScreen screen;

	NewSearchClickListener(final HomeScreen screen) {
		this.screen = screen;
	}

	public final void onClick(final View v) {
		// Clearing modifiedReservation makes a later submit take the new-reservation path instead
		// of the modify one.
		AvisApplication.modifiedReservation = null;
		Intent searchIntent = new Intent(screen, SearchActivity.class);
		searchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		screen.startActivity(searchIntent);
	}
}
