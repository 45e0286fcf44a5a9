/*
 * Shows a non-cancelable warning dialog that lists each String in warnings on its own line, with
 * an OK button only when a listener is given.
 */
package com.selretec.avis.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface.OnClickListener;

import com.avis.android.au.R;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
final class ShowWarningListRunnable implements Runnable {
	
	private ArrayList warnings;
	private Activity activity;
	private OnClickListener listener;
	
	ShowWarningListRunnable(ArrayList warnings, Activity activity, OnClickListener listener){
		this.warnings = warnings;
		this.activity = activity;
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		StringBuilder message =  new StringBuilder();
	    for(Object element : warnings) {
	    	// A non-String element throws ClassCastException, and an empty list leaves the message
	    	// empty.
	    	message.append((String)element).append("\n");
	    }
	    AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
		alertbox.setTitle(activity.getString(R.string.http_err_warn)).setMessage(message).setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false);
		// Without a listener the dialog has no button and, being non-cancelable, cannot be closed
		// by the user. OK sits on the negative button.
		if(listener != null){
			String ok = activity.getString(R.string.ok);
			alertbox.setNegativeButton(ok, listener);
		}
		alertbox.create().show();
	}

}
