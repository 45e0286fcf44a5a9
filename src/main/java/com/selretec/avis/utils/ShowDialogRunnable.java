package com.selretec.avis.utils;

import android.app.Activity;

/**
 * Runnable wrapper that shows the error dialog for messageResId.
 */
final class ShowDialogRunnable implements Runnable {
		private Activity activity;
		private int messageResId;
		ShowDialogRunnable(Activity activity, int messageResId){
			this.activity = activity;
			this.messageResId = messageResId;
		}
		@Override
		public final void run() {
			AvisUtils.createErrorDialog(this.activity, this.messageResId).show();
		}
	}
