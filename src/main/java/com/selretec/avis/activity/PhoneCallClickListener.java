/*
 * Asks the user to confirm a phone reservation call in an alert dialog; OK hands off to
 * DialPositiveClickListener, which opens the dialer.
 */
package com.selretec.avis.activity;

import android.app.AlertDialog;
import android.view.View;

import com.avis.android.au.R;

final class PhoneCallClickListener implements View.OnClickListener {

	/**
	 * Package-visible so that DialPositiveClickListener can start the dial intent from this
	 * activity.
	 */
	final PhoneReservationActivity activity;

	PhoneCallClickListener(final PhoneReservationActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.tel_title));
		// The dialog shows tel_numberLabel, while the dialer receives tel_number.
		builder.setMessage(String.format(activity.getString(R.string.call_cmd), activity.getString(R.string.tel_numberLabel)));
		builder.setIcon(android.R.drawable.ic_dialog_dialer);
		builder.setPositiveButton(activity.getString(android.R.string.ok),
				new DialPositiveClickListener(this));
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}
}
