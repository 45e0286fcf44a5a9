package com.selretec.avis.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;

import com.avis.android.au.R;

/**
 * Controller runnable that shows the country choice dialog.
 */
final class CountryDialogRunnable implements Runnable {
	
	// Parent controller
	final Splash splash;
	
	// Preference storage
	final SharedPreferences preferences;
	
	/**
	 * Parametrized constructor.
	 * 
	 * @param splash
	 * @param preferences
	 */
	CountryDialogRunnable(Splash splash, SharedPreferences preferences){
		
		this.splash = splash;
		this.preferences = preferences;
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(splash);
	    // -1 preselects nothing, so nothing is stored until the user taps an entry.
	    // CountrySelectListener maps the tapped position into R.array.codes.
	    builder.setIcon(android.R.drawable.ic_dialog_alert)
	    .setTitle(R.string.choose_country)
	    .setSingleChoiceItems(R.array.country, -1, new CountrySelectListener(this))
	    .create().show();
	}
}
