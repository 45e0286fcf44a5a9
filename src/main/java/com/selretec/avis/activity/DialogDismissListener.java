/*
 * Dialog button listener that only closes its dialog; the add-favorite dialog uses it for OK.
 */
package com.selretec.avis.activity;

import android.content.DialogInterface;

final class DialogDismissListener implements android.content.DialogInterface.OnClickListener {

	DialogDismissListener() {
		super();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
