/*
 * Saves the tapped frequent-flyer program's name and id to the default shared preferences, then
 * closes the list with RESULT_OK. The two lists are read in parallel, with the same position
 * selecting a name and its id.
 */
package com.selretec.avis.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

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
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(activity).edit();
		// position indexes both lists, so they must match in length and order; if the id list is
		// shorter, the last rows throw IndexOutOfBoundsException.
		editor.putString("avis.flyer.program",
				(String) programNames.get(position));
		editor.putString("avis.flyer.id",
				(String) programIds.get(position));
		// commit writes before RESULT_OK is set and the screen closes, so the caller can read
		// the saved program.
		editor.commit();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
