package com.selretec.avis.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * Listener to handle enter key search functionality.
 */
final class DepartureEnterKeyListener implements View.OnKeyListener {

	// Activity to control
	private SearchActivity activity;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param activity
	 */
	DepartureEnterKeyListener(SearchActivity activity) {
		
		this.activity = activity;
		
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnKeyListener#onKey(android.view.View, int, android.view.KeyEvent)
	 */
	@Override
	final public boolean onKey(View v, int keyCode, KeyEvent event) {
		
		// Acts only on key up, so one Enter press searches once. Key down and all other keys
		// return false.
		if ( (event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER) )
		{
			activity.searchFromDepartureField();
			return true;
		}
		else
			return false;
	}
}
