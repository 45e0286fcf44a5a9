/*
 * Opens the station finder for the row's station when the row's button is tapped. Unlike the add
 * button, it requests no result, and the favorite list stays open underneath.
 */
package com.selretec.avis.activity;

import android.content.Intent;
import android.view.View;

import com.selretec.avis.model.Station;

final class FavoriteStationButtonListener implements android.view.View.OnClickListener {
	private FavoriteListAdapter adapter;
	private Station station;

	FavoriteStationButtonListener(FavoriteListAdapter adapter, Station station) {
		this.adapter = adapter;
		this.station = station;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(adapter.activity, StationFinderActivity.class);
		intent.putExtra("station", station);
		adapter.activity.startActivity(intent);
	}

}
