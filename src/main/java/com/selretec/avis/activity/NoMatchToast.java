/*
 * Shows a long toast with the no-match message, centred on the screen of the given list activity;
 * as a Runnable, it shows nothing until a caller runs it.
 */
package com.selretec.avis.activity;

import android.view.Gravity;
import android.widget.Toast;

import com.avis.android.au.R;

final class NoMatchToast implements Runnable {

	private AvisListActivity activity;

	NoMatchToast(AvisListActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Toast toast = Toast.makeText(activity,
				activity.getText(R.string.http_err_nomatch), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
