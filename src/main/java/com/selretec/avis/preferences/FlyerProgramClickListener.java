/*
 * Opens the frequent flyer program list when the program preference is clicked, using request code
 * 107, which Preferences.onActivityResult checks to refresh the program summary.
 */
package com.selretec.avis.preferences;

import android.content.Intent;
import android.preference.Preference;

import com.selretec.avis.activity.FrequentFlyerListActivity;

final class FlyerProgramClickListener implements Preference.OnPreferenceClickListener {

	private Preferences activity;
	
	FlyerProgramClickListener(Preferences activity) {
		this.activity = activity;
	}

	public final boolean onPreferenceClick(Preference preference) {
		final Intent selectProgramIntent = new Intent(activity, FrequentFlyerListActivity.class);
		activity.startActivityForResult(selectProgramIntent, 107);
		return true;
	}
	
}
