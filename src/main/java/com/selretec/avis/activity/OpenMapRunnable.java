package com.selretec.avis.activity;

import android.content.Intent;

import com.avis.android.au.R;

final class OpenMapRunnable implements Runnable {

	private HomeScreen screen;

	OpenMapRunnable(final HomeScreen pscreen) {
		screen = pscreen;
	}

	/**
	 * The location and station list travel as extras, so stations must be set before this is
	 * posted.
	 */
	public final void run() {
		Intent service = new Intent(screen, HomeMap.class);
		service.putExtra("location", screen.lastLocation);
		service.putExtra("stations", screen.items);
		screen.startActivity(service);
		screen.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
		screen.progressDialog.dismiss();
	}
}
