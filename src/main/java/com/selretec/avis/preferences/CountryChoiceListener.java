/*
 * Handles a pick in the country dialog: it clears the application's cached country list, stores
 * the chosen country code, closes the dialog and refreshes the country preference's summary.
 */
package com.selretec.avis.preferences;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.avis.android.au.R;
import com.selretec.avis.activity.AvisApplication;
import com.selretec.avis.utils.AvisUtils;

final class CountryChoiceListener implements DialogInterface.OnClickListener {

	private CountryPickerClickListener picker;
	
	CountryChoiceListener(CountryPickerClickListener picker) {
		this.picker = picker;
	}

	public final void onClick(DialogInterface dialog, int index) {
		// drop the country list loaded for the previous country
		AvisApplication.removeCountryList();
		
		final SharedPreferences.Editor editor = picker.prefs.edit();
		// The code comes from R.array.codes at the same index as the name clicked in
		// R.array.country, so both arrays must list countries in the same order.
		editor.putString("avis.country", picker.activity.getResources().getStringArray(R.array.codes)[index]);
		editor.commit();

		AvisUtils.getLocalizedString(R.string.country_name);

		dialog.dismiss();

		// get text depending on the system language
		picker.countryPreference.setSummary(index >= 0 ? picker.countries[index] : "");
	}

}
