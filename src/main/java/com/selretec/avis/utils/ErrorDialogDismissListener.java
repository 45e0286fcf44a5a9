/*
 * Button listener for the error dialog's OK button; a click only dismisses that dialog.
 */
package com.selretec.avis.utils;

import android.content.DialogInterface;

final class ErrorDialogDismissListener implements DialogInterface.OnClickListener {
	ErrorDialogDismissListener(){
		super();
	}

	@Override
	public final void onClick(DialogInterface dialog,int which) {
		dialog.dismiss();
	}
}
