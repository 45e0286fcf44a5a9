package com.selretec.avis.utils;

import android.app.Activity;

import com.avis.android.au.R;

/**
 * Runnable wrapper that shows the generic http_err error dialog.
 */
final class ShowHttpErrorRunnable implements Runnable{
	
	private Activity activity;
	
	ShowHttpErrorRunnable(Activity activity){
		this.activity = activity;
	}
	@Override
	public final void run() {
		AvisUtils.createErrorDialog(this.activity, R.string.http_err).show();
	}
}
