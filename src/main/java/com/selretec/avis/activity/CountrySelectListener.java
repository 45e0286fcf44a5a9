package com.selretec.avis.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.avis.android.au.R;
import com.selretec.avis.utils.AvisUtils;

/**
 * Listener class that handles country selection.
 */
final class CountrySelectListener implements DialogInterface.OnClickListener {
	
	private CountryDialogRunnable parent;

	/**
	 * Parameterized constructor.
	 * 
	 * @param parent
	 */
	CountrySelectListener(CountryDialogRunnable parent) {
		
		this.parent = parent;
		
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		SharedPreferences.Editor editor = parent.preferences.edit();
		// which indexes R.array.codes directly, so that array must match R.array.country in order
		// and length.
		editor.putString("avis.country", parent.splash.getResources().getStringArray(R.array.codes)[which]);
		// commit() writes synchronously, so the code is stored before markSplashDone runs.
		editor.commit();
		
		Splash.markSplashDone(parent.splash);
		AvisUtils.getLocalizedString(R.string.country_name);
		dialog.dismiss();
		
		// The splash restarts on a new thread only after the dialog is dismissed.
		new Thread(parent.splash).start();
		
	}	
}
