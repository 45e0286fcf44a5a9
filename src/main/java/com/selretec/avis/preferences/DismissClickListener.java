/*
 * Closes the dialog; the pressed button's index is ignored.
 */
package com.selretec.avis.preferences;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
