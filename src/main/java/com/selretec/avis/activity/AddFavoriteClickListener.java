/*
 * Starts the station finder in add-favorite mode when the add button is tapped, so the station
 * picked there comes back to the favorite list screen as a result.
 */
package com.selretec.avis.activity;

import android.content.Intent;
import android.view.View;

final class AddFavoriteClickListener implements android.view.View.OnClickListener {
	private FavoriteListActivity activity;

	AddFavoriteClickListener(FavoriteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, StationFinderActivity.class);
		intent.putExtra("addFavorite", true);
		// Request code 0 is used, and the finder's reply is delivered back to this activity.
		activity.startActivityForResult(intent, 0);
	}
}
