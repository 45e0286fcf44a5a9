/*
 * Runs on the UI thread, posted by NearbyStationsFetchTask when the reply's record type is 1, and
 * shows a long, centered no-match toast.
 */
package com.selretec.avis.activity;

import android.view.Gravity;
import android.widget.Toast;

import com.avis.android.au.R;

final class NoMatchToastRunnable implements Runnable {

	private NearbyStationsFetchTask task;

	NoMatchToastRunnable(final NearbyStationsFetchTask task) {
		this.task = task;
	}

	public final void run() {
// report no match
		Toast toast = Toast.makeText(task.screen, task.screen.getText(R.string.http_err_nomatch), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
