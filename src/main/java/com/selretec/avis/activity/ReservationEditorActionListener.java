package com.selretec.avis.activity;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.avis.android.au.R;

final class ReservationEditorActionListener implements android.widget.TextView.OnEditorActionListener {
	private FindReservationActivity activity;

	ReservationEditorActionListener(FindReservationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// The soft keyboard sends a null event. Only ACTION_DOWN counts, so focus moves once per
		// key press.
		if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
			EditText edit = (EditText) activity.findViewById(R.id.lastname);
			edit.requestFocus();
		}
		// Returning false keeps the default editor handling.
		return false;
	}

}
