/*
 * Station row click handler: opens the search screen as single-top with requestCode 104 and the
 * chosen station as extras, then finishes the map so that it leaves the back stack.
 */
package com.selretec.avis.activity;

import android.content.Intent;
import android.view.View;

import com.selretec.avis.model.Station;

final class StationClickListener implements View.OnClickListener {

	private StationAdapter adapter;
	private Station station;

	StationClickListener(final StationAdapter adapter, final Station station) {
		this.adapter = adapter;
		this.station = station;
	}

	public final void onClick(final View v) {
		Intent searchIntent = new Intent(adapter.map, SearchActivity.class);
		searchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		searchIntent.putExtra("requestCode", 104);
		searchIntent.putExtra("station", station);
		adapter.map.startActivity(searchIntent);
		adapter.map.finish();
	}
}
