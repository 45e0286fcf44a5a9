package com.selretec.avis.activity;

import android.content.Intent;
import android.view.View;

import com.selretec.avis.model.Station;

final class StationSelectListener implements View.OnClickListener {

	private StationAdapter2 adapter;

	private Station station;

	StationSelectListener(StationAdapter2 stationadapter2, Station station) {
		adapter = stationadapter2;
		this.station = station;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("station", station);
		// -1 is Activity.RESULT_OK; the caller gets the chosen station under the "station" extra
		// and this screen closes.
		adapter.activity.setResult(-1, intent);
		adapter.activity.finish();
	}

}
