package com.selretec.avis.activity;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watcher that stores the entered text in the preferences.
 */
final class PreferenceSaveWatcher implements TextWatcher {

	// Preference storage
	private SharedPreferences preferences;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param preferences
	 */
	PreferenceSaveWatcher(SharedPreferences preferences) {
		
		this.preferences = preferences;
		
	}

	/*
	 * (non-Javadoc)
	 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
	 */
	@Override
	final public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	/*
	 * (non-Javadoc)
	 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
	 */
	@Override
	final public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	/*
	 * (non-Javadoc)
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	@Override
	final public void afterTextChanged(Editable s) {
		
		// Every edit is stored under "avis.awd" straight away. commit() writes synchronously, so
		// each keystroke costs a write. A cleared field stores an empty string rather than
		// removing the key.
		preferences.edit().putString("avis.awd", s.toString()).commit();
	}
	
	
}
