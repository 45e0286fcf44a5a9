/*
 * Shows a non-cancelable error dialog with the given message and an OK button that only dismisses
 * it.
 */
package com.selretec.avis.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.avis.android.au.R;

final class ShowErrorDialogRunnable implements Runnable {
	
	private Activity activity;
	private String message;
	
	ShowErrorDialogRunnable(Activity activity, String message){
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public final void run() {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
		alertbox.setMessage(message);
		alertbox.setTitle(R.string.error);
		alertbox.setIcon(android.R.drawable.ic_dialog_alert);
		// Since back and outside taps are ignored, the OK button is the only way to close it.
		alertbox.setCancelable(false);
		String ok = activity.getString(android.R.string.ok);
		alertbox.setPositiveButton(ok, new ErrorDialogDismissListener());
		alertbox.create().show();
	}

}
