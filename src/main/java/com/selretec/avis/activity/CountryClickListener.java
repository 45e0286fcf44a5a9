package com.selretec.avis.activity;

import android.view.View;

import com.avis.android.au.R;
import com.selretec.avis.components.AnimatedProgressDialog;
import com.selretec.avis.model.Country;

final class CountryClickListener implements View.OnClickListener {

	private SectionedItemAdapter adapter;

	private int position;

	CountryClickListener(SectionedItemAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		// The country code is stored on the activity before the progress dialog appears and
		// loadCitiesTask starts on a new thread.
		adapter.activity.countryCode = ((Country) adapter.getItem(position)).getCountryCode();
		adapter.activity.progressDialog = AnimatedProgressDialog.show(adapter.activity,
				adapter.activity.getText(R.string.http_rec));
		(new Thread(adapter.activity.loadCitiesTask)).start();
	}

}
