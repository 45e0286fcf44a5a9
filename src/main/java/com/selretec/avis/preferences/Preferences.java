/*
 * Builds the settings screen from R.xml.preferences and fills each preference's summary from the
 * default SharedPreferences, then registers itself to keep summaries current as values change.
 * Country, flyer program and AWD clicks go to separate listeners that call back into this activity
 * through indexOfCountryCode, the shared preferences and request code 107. The wizard and AWD
 * numbers exclude each other: a stored or newly entered wizard number clears and disables the AWD
 * field, and clearing it enables AWD again. The frequent flyer category is created in code and
 * added to the XML screen at the end of onCreate.
 */
package com.selretec.avis.preferences;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.Window;

import com.avis.android.au.R;
import com.selretec.avis.activity.AvisApplication;
import com.selretec.avis.utils.AvisUtils;

/**
 * Manages all user-adjustable parameters such as current country, user data, etc.
 */
public class Preferences 
	extends PreferenceActivity 
	implements Preference.OnPreferenceChangeListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this runs ahead of
		// super.onCreate and addPreferencesFromResource.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		AvisApplication.setActivityTitle(this, getString(R.string.start_3));
		
		// get the sharedPreferences
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// perimeter
		SeekBarPreference perimeterPreference = (SeekBarPreference) findPreference("avis.perimeter");
		perimeterPreference.setKey("avis.perimeter");
		// The summary shows the stored radius, or 30 when none is saved, followed by the distance
		// unit string.
		perimeterPreference.setSummary(preferences.getInt("avis.perimeter", 30) + " " + getString(R.string.distance_unit));
		perimeterPreference.setValue(preferences.getInt("avis.perimeter", 30));
		perimeterPreference.setOnPreferenceChangeListener(this);

		// save favorites setting
		CheckBoxPreference saveFavPreference = (CheckBoxPreference) findPreference("avis.saveFav");
		saveFavPreference.setKey("avis.saveFav");
		saveFavPreference.setChecked(preferences.getBoolean("avis.saveFav", true));
		saveFavPreference.setOnPreferenceChangeListener(this);

		// field for current country selection
		Preference countryPreference = findPreference("avis.country");
		countryPreference.setKey("avis.country");
		final String currentCountry = preferences.getString("avis.country", "");
		final String[] countries = getResources().getStringArray(R.array.country);
		// The index selects from R.array.country, so that array must match R.array.codes entry by
		// entry; -1 leaves the summary empty.
		final int countryIndex = indexOfCountryCode(currentCountry);
	
		//get text depending on the system language
		countryPreference.setSummary(countryIndex >= 0 ? countries[countryIndex] : "");
		countryPreference.setOnPreferenceClickListener(new CountryPickerClickListener(this, preferences, countryPreference, countries));

		// field for wizard number
		EditTextPreference wizardPreference = (EditTextPreference) findPreference("avis.wizard");
		wizardPreference.setKey("avis.wizard");
		// The summary shows the stored wizard number in upper case.
		wizardPreference.setSummary(preferences.getString("avis.wizard", "").toUpperCase());
		wizardPreference.setOnPreferenceChangeListener(this);
		
		// field for user's first name
		EditTextPreference firstNamePreference = (EditTextPreference) findPreference("avis.firstName");
		firstNamePreference.setKey("avis.firstName");
		firstNamePreference.setSummary(preferences.getString("avis.firstName", ""));
		firstNamePreference.setOnPreferenceChangeListener(this);
	
		// field for user's last name
		EditTextPreference lastNamePreference = (EditTextPreference) findPreference("avis.lastName");
		lastNamePreference.setKey("avis.lastName");
		lastNamePreference.setSummary(preferences.getString("avis.lastName", ""));
		lastNamePreference.setOnPreferenceChangeListener(this);
	
		// field for user's street address
		EditTextPreference streetPreference = (EditTextPreference) findPreference("avis.street");
		streetPreference.setKey("avis.street");
		streetPreference.setSummary(preferences.getString("avis.street", " "));
		streetPreference.setOnPreferenceChangeListener(this);
	
		// field for user's zip code
		EditTextPreference zipPreference = (EditTextPreference) findPreference("avis.zip");
		zipPreference.setKey("avis.zip");
		zipPreference.setSummary(preferences.getString("avis.zip", " "));
		zipPreference.setOnPreferenceChangeListener(this);
	
		// field for user's city
		EditTextPreference cityPreference = (EditTextPreference) findPreference("avis.city");
		cityPreference.setKey("avis.city");
		cityPreference.setSummary(preferences.getString("avis.city", " "));
		cityPreference.setOnPreferenceChangeListener(this);
	
		// field for user's phone number
		EditTextPreference phonePreference = (EditTextPreference) findPreference("avis.phone");
		phonePreference.setKey("avis.phone");
		phonePreference.setSummary(preferences.getString("avis.phone", " "));
		phonePreference.setOnPreferenceChangeListener(this);
	
		// field for AWD number, disabled while a wizard number is set
		EditTextPreference awdPreference = (EditTextPreference) findPreference("avis.awd");
		awdPreference.setKey("avis.awd");
		awdPreference.setSummary(preferences.getString("avis.awd", " ").toUpperCase());
		awdPreference.setOnPreferenceChangeListener(this);
		// AWD can only be edited while no wizard number is stored.
		awdPreference.setEnabled(preferences.getString("avis.wizard", "").length() == 0);
		// While a wizard number is set, this listener shows a hint instead of opening the AWD
		// dialog.
		awdPreference.setOnPreferenceClickListener(new WizardClickListener(this, preferences));
	
		// field for cost control
		EditTextPreference costControlPreference = (EditTextPreference) findPreference("avis.costControl");
		costControlPreference.setKey("avis.costControl");
		costControlPreference.setSummary(preferences.getString("avis.costControl", " "));
		costControlPreference.setOnPreferenceChangeListener(this);
	
		// place frequent flyer programs in separate category
		PreferenceCategory flyerCategory = new PreferenceCategory(this);
		flyerCategory.setTitle(getString(R.string.flyer_title));
		// Order 5 decides where the category sits among the XML-defined preferences.
		flyerCategory.setOrder(5);
	
		Preference programPreference = new Preference(this);
		programPreference.setTitle(getString(R.string.flyer_partner));
		programPreference.setSummary(preferences.getString("avis.flyer.program", " "));
		programPreference.setKey("avis.flyer.program");
		programPreference.setOnPreferenceClickListener(new FlyerProgramClickListener(this));
	
		EditTextPreference memberPreference = new EditTextPreference(this);
		memberPreference.setKey("avis.flyer.number");
		memberPreference.setTitle(getString(R.string.flyer_number));
		memberPreference.setSummary(preferences.getString("avis.flyer.number", " "));
		memberPreference.setOnPreferenceChangeListener(this);
		memberPreference.setDialogTitle(getString(R.string.flyer_number));
	
		PreferenceScreen screen = (PreferenceScreen) findPreference("screen");
		// The category is attached to the screen before it gets children, so it already belongs to
		// the screen's hierarchy when they are added.
		screen.addPreference(flyerCategory);
		flyerCategory.addPreference(programPreference);
		flyerCategory.addPreference(memberPreference);
	}

	/**
	 * Called before the new value is stored; returning true at the end lets every change be saved.
	 * Text fields show the entered string as the summary.
	 */
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference instanceof EditTextPreference)
			preference.setSummary((String) newValue);

		// For the seek bar, onProgressChanged sets the value text before calling the change
		// listener, so the summary picks up the snapped value with its unit, such as 27 shown as
		// 20.
		if (preference instanceof SeekBarPreference)
			preference.setSummary(((SeekBarPreference) preference).getValueText());

		// A non-empty wizard number wipes and disables the AWD field, both on screen and in
		// storage.
		if ((preference.getKey().equals("avis.wizard") && ((String) newValue).length() > 0)) {
			// if a wizard number is entered, clear and disable the AWD field
			EditTextPreference awdPreference = (EditTextPreference) findPreference("avis.awd");
			awdPreference.setSummary("");
			awdPreference.setEnabled(false);

			final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("avis.awd", "");
			editor.commit();

			// A note is shown when the first name, last name or phone number is still empty.
			if ((preferences.getString("avis.firstName", "").length() == 0) || (preferences.getString("avis.lastName", "").length() == 0)
					|| (preferences.getString("avis.phone", "").length() == 0)) {
				AvisUtils.showErrorDialogOnUiThread(this, R.string.customerNumber_note);
			}
		}

		// An empty wizard number enables AWD again but leaves its stored value unchanged.
		if ((preference.getKey().equals("avis.wizard") && ((String) newValue).length() == 0)) {
			EditTextPreference awdPreference = (EditTextPreference) findPreference("avis.awd");
			awdPreference.setEnabled(true);
		}

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// 107 is the request code used by FlyerProgramClickListener; the summary is read again
		// from storage whatever the result code.
		if (requestCode == 107) {
			Preference programPreference = findPreference("avis.flyer.program");
			programPreference.setSummary(preferences.getString("avis.flyer.program", ""));
		}
	}

	/**
	 * Maps a country code to the index of the respective entry in the country array.
	 * @return The index of the country or -1 if it wasn't found.
	 */
	final int indexOfCountryCode(final String code) {
		// Codes are compared ignoring case, and the first match wins.
		final String[] countryCodes = getResources().getStringArray(R.array.codes);
		for (int i = 0; i < countryCodes.length; i++) {
			if (countryCodes[i].equalsIgnoreCase(code))
				return i;
		}
	
		return -1;
	}

}
