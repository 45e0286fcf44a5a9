package com.selretec.avis.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Both lists are read at the same position, so they must have the same length and order.
 */
final class FlyerProgramItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	private FrequentFlyerListActivity activity;
	private ArrayList programNames;
	private ArrayList programIds;

	FlyerProgramItemClickListener(FrequentFlyerListActivity activity,
			ArrayList programNames, ArrayList programIds) {
		this.activity = activity;
		this.programNames = programNames;
		this.programIds = programIds;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		SharedPreferences.Editor preferences = PreferenceManager
				.getDefaultSharedPreferences(activity).edit();
		preferences.putString("avis.flyer.program",
				(String) programNames.get(position));
		preferences.putString("avis.flyer.id",
				(String) programIds.get(position));
		// commit writes before RESULT_OK (-1) is set and the screen closes, so the caller can read
		// the saved program.
		preferences.commit();
		activity.setResult(-1);
		activity.finish();
	}

}
