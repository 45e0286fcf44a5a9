package com.selretec.avis.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selretec.avis.model.Station;

final class StationSelectListener implements View.OnClickListener {

	private StationListAdapter adapter;

	private Station station;

	StationSelectListener(StationListAdapter adapter, Station station) {
		this.adapter = adapter;
		this.station = station;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("station", station);
		// The caller gets RESULT_OK with the chosen station under the "station" extra
		// and this screen closes.
		adapter.activity.setResult(Activity.RESULT_OK, intent);
		adapter.activity.finish();
	}

}
