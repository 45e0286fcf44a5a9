/*
 * Dialog click listener that closes the dialog it is attached to; FavoriteDialogRunnable uses it
 * for its OK button.
 */
package com.selretec.avis.activity;

import android.content.DialogInterface;

/**
 * <code>OnClickListener</code> to dismiss dialog.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {

	/*
	 * (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		// The which argument is ignored, so any button given this listener closes the dialog.
		dialog.dismiss();
		
	}
}
