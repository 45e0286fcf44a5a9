/*
 * Consumes clicks on the AWD preference while a wizard number is stored, showing a hint instead of
 * the edit dialog.
 */
package com.selretec.avis.preferences;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.avis.android.au.R;
import com.selretec.avis.utils.AvisUtils;

final class WizardClickListener implements Preference.OnPreferenceClickListener {

	private Preferences activity;
	private SharedPreferences prefs;
	
	WizardClickListener(Preferences activity, SharedPreferences prefs) {
		this.activity = activity;
		this.prefs = prefs;
	}

	public final boolean onPreferenceClick(Preference preference) {
		// Returning false lets the EditTextPreference open its dialog as usual; true stops the
		// click from going further.
		boolean returnValue = false;

		String wizard = prefs.getString("avis.wizard", "");

		if (wizard.length() != 0) {
			// AWD field is not used while a wizard number is set
			AvisUtils.showErrorDialogOnUiThread(activity, R.string.customerNumber_hint);

			returnValue = true;
		}

		return (returnValue);
	}
	
}
