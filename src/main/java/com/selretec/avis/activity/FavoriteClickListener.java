/*
 * Click handler on the home screen that opens the favorites list activity, passing no extras.
 */
package com.selretec.avis.activity;

import android.content.Intent;
import android.view.View;

final class FavoriteClickListener implements View.OnClickListener {

	private HomeScreen screen;

	FavoriteClickListener(final HomeScreen screen) {
		this.screen = screen;
	}

	public final void onClick(final View v) {
		Intent favIntent = new Intent(screen, FavoriteListActivity.class);
		screen.startActivity(favIntent);
	}
}
