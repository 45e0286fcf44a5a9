package com.selretec.avis.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.avis.android.au.R;
import com.selretec.avis.components.AnimatedProgressDialog;

/**
 * Listener to handle enter key search functionality.
 */
final class DepartureKeyListener implements View.OnKeyListener {

	// Parent activity
	private StationFinderActivity activity;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param activity
	 */
	DepartureKeyListener(StationFinderActivity activity) {
		
		this.activity = activity;
		
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnKeyListener#onKey(android.view.View, int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		
		// Only Enter on key up is handled. Key down and all other keys return false.
		if ( (event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER) ) {
			
			// Provide feedback and hide keyboard
			EditText departureField = (EditText) activity.findViewById(R.id.dep_field);
			
			// Check if user has entered text
			if (departureField.getText().toString().trim().length() > 0) {
				
				// Reached only for non-blank input; text that is only whitespace counts as empty.
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(departureField.getWindowToken(), 0);
				
				// Stored on the activity before the thread starts, so it is set by the time
				// textSearchTask runs.
				activity.progressDialog = AnimatedProgressDialog.show(activity, activity.getText(R.string.http_rec));
				new Thread(activity.textSearchTask).start();
				
			}
			else {
				
				InputMethodManager imm = ( (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE) );
				// On empty input the keyboard is forced open and focus goes back to the field.
				imm.showSoftInput(departureField, InputMethodManager.SHOW_FORCED);
				departureField.requestFocus();
			}
			
			// Enter is consumed whether or not a search started.
			return true;
		}
		else
			return false;
	}
}
