/*
 * Dialog button listener whose click, on any button, only dismisses the dialog it belongs to.
 */
package com.selretec.avis.utils;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener{
	
	DismissDialogListener(){
		super();
	}

	@Override
	public final void onClick(DialogInterface dialog,int which) {
		dialog.dismiss();
	}
	
}
