package com.selretec.avis.activity;

import android.view.View;

import com.avis.android.au.R;
import com.selretec.avis.components.AnimatedProgressDialog;
import com.selretec.avis.model.City;

final class CityClickListener implements View.OnClickListener {

	private SectionedItemAdapter adapter;

	private int position;

	CityClickListener(SectionedItemAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		// The tapped City is stored on the activity first, then loadStationsTask runs on a new
		// thread behind the progress dialog.
		adapter.activity.city = (City) adapter.getItem(position);
		adapter.activity.progressDialog = AnimatedProgressDialog.show(adapter.activity,
				adapter.activity.getText(R.string.http_rec));
		(new Thread(adapter.activity.loadStationsTask)).start();
	}

}
