/*
 * Shows a confirmation dialog before dialing help. The message puts the number's label into the
 * call text; OK hands over to DialPhoneClickListener, and Cancel only closes the dialog.
 */
package com.selretec.avis.activity;

import android.app.AlertDialog;
import android.view.View;

import com.avis.android.au.R;

final class HelpPhoneDialogListener implements android.view.View.OnClickListener {
	/**
	 * This field is package-visible so that DialPhoneClickListener can start the dialer from this
	 * activity.
	 */
	final HelpActivity activity;

	HelpPhoneDialogListener(HelpActivity helpActivity) {
		activity = helpActivity;
	}

	@Override
	public final void onClick(View view) {
		android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(activity);
		alert.setTitle(activity.getString(R.string.tel_title));
		// String.format inserts the label into the call_cmd pattern, which must contain a
		// placeholder such as %s or the label is dropped.
		String msg = String.format(activity.getString(R.string.call_cmd), activity.getString(R.string.tel_numberLabel));
		alert.setMessage(msg);
		alert.setIcon(android.R.drawable.ic_dialog_dialer);
		alert.setPositiveButton(activity.getString(android.R.string.ok), new DialPhoneClickListener(this));
		// A null listener makes Cancel only dismiss the dialog.
		alert.setNegativeButton(R.string.cancel, null);
		alert.create().show();
	}

}
