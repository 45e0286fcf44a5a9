/*
 * Dialog click handler that takes no action when a button is pressed.
 */
package com.selretec.avis.activity;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// DO NOTHING
	}
}
