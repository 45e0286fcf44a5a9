/*
 * Opens the country picker dialog with the stored country preselected, and exposes its fields to
 * CountryChoiceListener, which uses them to save the pick and update the summary.
 */
package com.selretec.avis.preferences;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.Preference;

import com.avis.android.au.R;

final class CountryPickerClickListener implements Preference.OnPreferenceClickListener {

	final Preferences activity;
	final SharedPreferences prefs;
	final Preference countryPreference;
	final String[] countries;
	
	CountryPickerClickListener(Preferences activity, SharedPreferences prefs, Preference countryPreference, String[] countries) {
		this.activity = activity;
		this.prefs = prefs;
		this.countryPreference = countryPreference;
		this.countries = countries;
	}

	public final boolean onPreferenceClick(Preference preference) {
		final String currentCountry = prefs.getString("avis.country", "");
		// An unknown or missing code gives -1, which leaves no item checked in the single-choice
		// list.
		final int currentIndex = activity.indexOfCountryCode(currentCountry);

		new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.choose_country)
				.setSingleChoiceItems(R.array.country, currentIndex, new CountryChoiceListener(this)).setNegativeButton(R.string.cancel,
						new DismissClickListener()).create().show();

		// Returning true marks the click as handled.
		return true;
	}

}
